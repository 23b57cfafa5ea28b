/*
 * Posts the system notification for a push message that arrives while the app is not in the
 * foreground. show returns early if notifications are disabled, then makes sure the
 * high-importance channel exists. It builds a launch intent carrying the shared data keys and
 * wraps it in a PendingIntent keyed by the ticket id, so a tap reopens the app with those extras.
 */
package ru.welrevia.helpwing.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import unnamed.BigTextStyle;
import unnamed.ContextCompat;
import unnamed.NotificationBuilder;
import unnamed.NotificationPermissions;
import unnamed.NotifyManager;

/**
 * Builds and shows the system notification for an incoming push message.
 */
public final class PushNotifications {
    public static final PushNotifications INSTANCE = new PushNotifications();
    private PushNotifications() {}

    public static final String CHANNEL_ID = "tickets";

    public void ensureChannel(@NonNull Context context) {
        // Channels exist only from API 26, and older versions rely on the priority set in show.
        // Repeating the call with the same id keeps the existing channel, and Android updates only
        // its name and description.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        CharSequence name = context.getString(R.string.helpwing_push_channel_name);
        NotificationChannel channel = new NotificationChannel(
            CHANNEL_ID,
            name,
            NotificationManager.IMPORTANCE_HIGH
        );
        channel.setDescription(context.getString(R.string.helpwing_push_channel_description));
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
    }

    public void show(
        @NonNull Context context,
        @NonNull Map<String, String> data,
        @Nullable String title,
        @Nullable String body
    ) {
        if (!NotificationPermissions.areNotificationsEnabled(new NotifyManager(context).notificationManager)) return;

        ensureChannel(context);

        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        // Without a launch activity there is nothing to open on tap, so no notification is posted.
        if (intent == null) return;
        // SINGLE_TOP delivers a tap on a running activity to onNewIntent, which PushPlugin turns
        // into a notificationTapped event; a cold start reads the same extras in load.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        for (String key : PushPlugin.Companion.getDATA_KEYS()) {
            String value = data.get(key);
            // Missing keys are left out. PushPlugin.tapData needs notification_id, so a message
            // without it still opens the app on tap but raises no tap event.
            if (value != null) {
                intent.putExtra(key, value);
            }
        }

        String ticketId = data.get("ticket_id");
        if (ticketId == null) {
            ticketId = "";
        }
        // Using the ticket id as request code gives each ticket its own PendingIntent, and
        // messages without a ticket id share one. FLAG_UPDATE_CURRENT replaces the extras when the
        // same ticket notifies again, and Android 12+ requires an explicit mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(
            context,
            ticketId.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationBuilder builder = new NotificationBuilder(context, CHANNEL_ID);
        builder.notification.icon = R.drawable.ic_stat_helpwing;
        builder.color = ContextCompat.getColor(context, R.color.helpwing_push_accent);
        builder.contentTitle = NotificationBuilder.limitCharSequenceLength(title);
        builder.contentText = NotificationBuilder.limitCharSequenceLength(body);
        BigTextStyle style = new BigTextStyle();
        style.bigText = NotificationBuilder.limitCharSequenceLength(body);
        builder.setStyle(style);
        builder.priority = Notification.PRIORITY_HIGH;
        builder.setAutoCancel(true);
        builder.contentIntent = pendingIntent;
        Notification notification = builder.build();

        try {
            new NotifyManager(context).notify(ticketId, notification);
        } catch (SecurityException e) {
            // Posting notifications is not permitted; the notification is dropped.
        }
    }
}
