/*
 * Passes a finished token task, together with the Tauri invoke it was built with, to
 * PushPlugin.onTokenResult, which answers that invoke.
 */
package unnamed;

import app.tauri.plugin.Invoke;

import ru.welrevia.helpwing.push.PushPlugin;

public final class TokenCallback {
    private final Invoke invoke;

    // kind picks the callback; 2, the token answer, is the only one.
    public TokenCallback(int kind, Invoke invoke) {
        this.invoke = invoke;
    }

    public void onComplete(TaskResult result) {
        PushPlugin.onTokenResult(invoke, result);
    }
}
