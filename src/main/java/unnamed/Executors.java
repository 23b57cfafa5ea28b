/*
 * Supplies an Executor that posts each command as a new message to the main looper, never running
 * it inline.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class Executors {
    private Executors() {}

    // Runs work on the main thread's looper, where Tauri answers invokes.
    public static final Executor DEFAULT = command -> new Handler(Looper.getMainLooper()).post(command);
}
