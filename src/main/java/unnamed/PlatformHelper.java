/*
 * Static one-call wrappers over window insets, system bar contrast and notification delegate APIs.
 * Each of these platform calls exists only from API 29, so callers must check the version first.
 */
package unnamed;

import android.app.NotificationManager;
import android.graphics.Insets;
import android.view.Window;
import android.view.WindowInsets;

public abstract class PlatformHelper {
    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newInsetsBuilder(WindowInsets in) {
        return new WindowInsets.Builder(in);
    }

    /**
     * setSystemWindowInsets is deprecated from API 30 in favour of per-type insets.
     */
    public static void setSystemInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void enableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(true);
    }

    /**
     * Makes the named package this app's notification delegate; clearNotificationDelegate undoes
     * it by passing null.
     */
    public static void setNotificationDelegateGms(NotificationManager nm) {
        nm.setNotificationDelegate("com.google.android.gms");
    }

    public static void clearNotificationDelegate(NotificationManager nm) {
        nm.setNotificationDelegate(null);
    }
}
