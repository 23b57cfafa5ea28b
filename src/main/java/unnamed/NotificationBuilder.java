/*
 * Collects a notification's settings in public fields and setters, then build turns them into a
 * platform Notification in one Builder chain. Of the embedded notification object, only its icon
 * is read. Callers fill in the fields and then call build; limitCharSequenceLength is a separate
 * helper for trimming text beforehand.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public final class NotificationBuilder {
    /**
     * 5 * 1024 = 5120 characters.
     */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    private final Context context;
    private final String channelId;
    // Holds the fields set directly on it, such as the small icon.
    public final Notification notification = new Notification();
    public int color;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public PendingIntent contentIntent;
    private BigTextStyle style;
    private boolean autoCancel;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void setStyle(BigTextStyle style) {
        this.style = style;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public Notification build() {
        // Channels exist only from API 26 (O); below it the channel id is not used.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? new Notification.Builder(context, channelId)
            : new Notification.Builder(context);
        // With no style set, null is passed and the default layout is used; otherwise bigText
        // shows when the notification is expanded.
        return builder
            .setSmallIcon(notification.icon)
            .setColor(color)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setStyle(style == null ? null : new Notification.BigTextStyle().bigText(style.bigText))
            .setPriority(priority)
            .setAutoCancel(autoCancel)
            .setContentIntent(contentIntent)
            .build();
    }

    public static CharSequence limitCharSequenceLength(CharSequence text) {
        // Null and text of up to 5120 characters come back unchanged; a 6000-character text comes
        // back as its first 5120.
        if (text == null || text.length() <= MAX_CHARSEQUENCE_LENGTH) return text;
        return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
    }
}
