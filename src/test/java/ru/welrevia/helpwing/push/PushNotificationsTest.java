/*
 * Checks PushNotifications.show. It creates the high-importance tickets channel and posts one
 * auto-cancelling notification per ticket, tagged with the ticket id. Tapping it opens the
 * launcher activity with two extras. Nothing is posted when notifications are disabled or no
 * launcher activity exists. Each test posts through the same NotificationManager that its shadow
 * inspects.
 */
package ru.welrevia.helpwing.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    private final NotificationManager manager = PushHostExample.notificationManager();
    private final ShadowNotificationManager posted = shadowOf(manager);

    private void show(String ticketId, String body) {
        // "other" does not reach the tap intent, which ends up with 2 extras, one of them
        // notification_id.
        Map<String, String> data = Map.of("ticket_id", ticketId, "notification_id", "n-1", "other", "x");
        PushNotifications.INSTANCE.show(RuntimeEnvironment.getApplication(), data, "Title", body);
    }

    @Test
    public void showPostsTheTicketNotification() {
        PushHostExample.registerLauncher();
        show("42", "Body");
        NotificationChannel channel = manager.getNotificationChannel("tickets");
        assertEquals("Tickets", channel.getName());
        assertEquals("Replies to your tickets", channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());

        Notification notification = posted.getNotification("42", 0);
        assertEquals("tickets", notification.getChannelId());
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Body", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals(R.drawable.ic_stat_helpwing, notification.getSmallIcon().getResId());
        assertEquals(0xFF1E88E5, notification.color);
        assertNotEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("android.app.Activity", tap.getComponent().getClassName());
        // Of the three data entries, only two are copied onto the tap.
        assertEquals(2, tap.getExtras().size());
        assertEquals("n-1", tap.getStringExtra("notification_id"));
    }

    @Test
    public void nothingIsPostedWhenDisabledOrWithoutLaunchActivity() {
        // registerLauncher has not run yet, so there is no launch activity and this call posts
        // nothing.
        show("42", "Body");
        PushHostExample.registerLauncher();
        // With a launcher but notifications switched off, the next call posts nothing either.
        posted.setNotificationsEnabled(false);
        show("42", "Body");
        assertEquals(0, posted.size());
    }

    @Test
    public void aLaterPushForTheSameTicketReplacesTheEarlierOne() {
        PushHostExample.registerLauncher();
        show("42", "First");
        show("7", "Other ticket");
        show("42", "Second");
        // The second post for 42 has the same tag and id 0, so it replaces the first: two remain,
        // and 42 shows "Second".
        assertEquals(2, posted.size());
        assertEquals("Second", posted.getNotification("42", 0).extras.getString(Notification.EXTRA_TEXT));
    }
}
