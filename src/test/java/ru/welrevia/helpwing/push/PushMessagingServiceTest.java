/*
 * Checks how PushMessagingService routes FCM intents. In the foreground a message becomes a
 * pushReceived event whose payload merges the notification part with the data. Outside the
 * foreground it is posted as a notification. A new token becomes a tokenRefreshed event only while
 * a plugin is loaded. Events are caught by replacing the listener that startPlugin set.
 */
package ru.welrevia.helpwing.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.tauri.plugin.JSObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {
    private final List<String> events = new ArrayList<>();
    private JSObject payload;

    /**
     * Each event is recorded by name and only the last payload is kept; onResume makes this plugin
     * the foreground one.
     */
    private PushPlugin resumedPlugin() {
        PushPlugin plugin = PushHostExample.startPlugin(new Intent(), line -> {});
        plugin.eventListener = (event, data) -> {
            events.add(event);
            payload = data;
        };
        plugin.onResume();
        return plugin;
    }

    @Test
    public void foregroundMessageGoesToJsWithTitleAndBodyRule() throws Exception {
        resumedPlugin();
        // The extra FCM keys and the int count are not data, so the payload holds title, body and
        // the four data entries: 6 keys.
        PushHostExample.deliver(PushHostExample.message().putExtra("google.message_id", "m-1")
            .putExtra("collapse_key", "c").putExtra("message_type", "gcm").putExtra("count", 3));
        assertEquals("Ticket #42", payload.getString("title"));
        assertEquals("A new reply", payload.getString("body"));
        assertEquals("42", payload.getString("ticket_id"));
        assertEquals(6, payload.length());

        // The notification part wins, the data fills in; without the flag the part is not read.
        PushHostExample.deliver(new Intent().putExtra("gcm.notification.e", "1")
            .putExtra("gcm.notification.title", "Part").putExtra("title", "Data").putExtra("body", "Data body"));
        assertEquals("Part", payload.getString("title"));
        assertEquals("Data body", payload.getString("body"));
        // There is no "e" flag here and no body in any form, so body is sent as the empty string.
        PushHostExample.deliver(new Intent().putExtra("gcm.n.title", "Part").putExtra("title", "Data"));
        assertEquals("Data", payload.getString("title"));
        assertEquals("", payload.getString("body"));
        assertEquals(List.of("pushReceived", "pushReceived", "pushReceived"), events);
        // Nothing is posted while the plugin is in the foreground.
        assertEquals(0, shadowOf(PushHostExample.notificationManager()).size());
    }

    @Test
    public void messageOutsideTheForegroundPostsANotification() {
        PushHostExample.registerLauncher();
        // With no instance loaded the message is still posted as a notification.
        PushPlugin.Companion.setInstance(null);
        PushHostExample.deliver(PushHostExample.message());
        // A loaded but paused plugin gets no event either.
        resumedPlugin().onPause();
        PushHostExample.deliver(PushHostExample.message().putExtra("ticket_id", "43"));
        // Ticket 43 has a different tag from 42, so both notifications stay.
        assertEquals(2, shadowOf(PushHostExample.notificationManager()).size());
        assertEquals(List.of(), events);
    }

    @Test
    public void newTokenReachesOnlyALoadedPlugin() throws Exception {
        Intent newToken = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t-1");
        // With no plugin loaded, the first token goes nowhere; the paused but loaded plugin still
        // receives the second.
        PushPlugin.Companion.setInstance(null);
        PushHostExample.deliver(newToken);
        resumedPlugin().onPause();
        PushHostExample.deliver(newToken);
        assertEquals(List.of("tokenRefreshed"), events);
        assertEquals("t-1", payload.getString("token"));
    }
}
