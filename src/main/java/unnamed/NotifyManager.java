/*
 * Posts notifications through the system NotificationManager, which it fetches once from the given
 * Context and exposes so callers can make other checks.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotifyManager {
    // Every notification is posted under this id, so its tag alone tells it apart.
    private static final int NOTIFICATION_ID = 0;

    public final NotificationManager notificationManager;

    public NotifyManager(Context context) {
        notificationManager = context.getSystemService(NotificationManager.class);
    }

    public void notify(String tag, Notification notification) {
        // Posting again with the same tag replaces the shown notification instead of adding one.
        notificationManager.notify(tag, NOTIFICATION_ID, notification);
    }
}
