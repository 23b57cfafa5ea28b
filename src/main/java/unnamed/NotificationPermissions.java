/*
 * Reports whether notifications from this app are allowed, straight from NotificationManager; the
 * call needs API 24.
 */
package unnamed;

import android.app.NotificationManager;

public final class NotificationPermissions {
    private NotificationPermissions() {}

    public static boolean areNotificationsEnabled(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
