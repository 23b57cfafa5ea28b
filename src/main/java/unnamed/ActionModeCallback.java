/*
 * Hooks, taking no arguments, for destroying an action mode and for the start and finish of its
 * close.
 */
package unnamed;

public interface ActionModeCallback {
    void onDestroyActionMode();

    void onStartClose();

    void onFinishClose();
}
