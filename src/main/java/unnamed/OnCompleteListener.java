/*
 * Hands a finished task to a TokenCallback, moving onto the given executor first so the callback
 * runs there rather than on the completing thread.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class OnCompleteListener {
    private final Executor executor;
    private final TokenCallback callback;

    public OnCompleteListener(Executor executor, TokenCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public void onComplete(TaskResult task) {
        executor.execute(() -> callback.onComplete(task));
    }
}
