/*
 * A Runnable that fetches the FCM token on whatever thread runs it and completes a
 * TaskCompletionSource with that token, or with the exception thrown, which fires the task's
 * listeners.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class ExecuteTask implements Runnable {
    private final FirebaseMessaging messaging;
    private final TaskCompletionSource source;

    // kind picks the work; 7, the token fetch, is the only one.
    public ExecuteTask(int kind, FirebaseMessaging messaging, TaskCompletionSource source) {
        this.messaging = messaging;
        this.source = source;
    }

    @Override
    public void run() {
        // Any Exception lands on the task, so its listeners still hear back.
        try {
            source.setResult(messaging.blockingGetToken());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
