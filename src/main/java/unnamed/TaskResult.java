/*
 * The read side of a finished task: success flag, result or exception.
 */
package unnamed;

public interface TaskResult {
    boolean isSuccessful();

    Object getResult();

    Exception getException();
}
