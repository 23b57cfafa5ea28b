/*
 * Checks PushPlugin's commands and lifecycle hooks, with answers and events collected as text in
 * host. The tests cover these cases. Launch tap data is taken once, and later taps arrive as
 * events. The foreground flag and the current instance are shared across plugins. Permission is
 * requested only while notifications are off. Two token calls get the same token. Failed or empty
 * token tasks are rejected.
 */
package ru.welrevia.helpwing.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Executors;
import unnamed.OnCompleteListener;
import unnamed.TaskCompletionSource;
import unnamed.TokenCallback;

@RunWith(RobolectricTestRunner.class)
public class PushPluginTest {
    private final List<String> host = new ArrayList<>();

    @Test
    public void launchTapIsTakenOnceAndLaterTapsAreEvents() {
        Intent tap = new Intent().putExtra("notification_id", "n-1").putExtra("ticket_id", "42");
        // Starting the plugin makes it the current instance and creates the tickets channel.
        PushPlugin plugin = PushHostExample.startPlugin(tap, host::add);
        assertSame(plugin, PushPlugin.Companion.getInstance());
        assertNotNull(PushHostExample.notificationManager().getNotificationChannel("tickets"));
        plugin.takeLaunchData(PushHostExample.invoke(host::add));
        // The first take consumed the launch data, so this one answers {}.
        plugin.takeLaunchData(PushHostExample.invoke(host::add));
        // An intent without notification_id raises no event; the tap intent that follows does.
        plugin.onNewIntent(new Intent().putExtra("ticket_id", "42"));
        plugin.onNewIntent(tap);
        PushHostExample.startPlugin(new Intent(), host::add).takeLaunchData(PushHostExample.invoke(host::add));
        // project_id and kind are missing from the tap, so they come back as empty strings.
        String data = "{\"notification_id\":\"n-1\",\"project_id\":\"\",\"ticket_id\":\"42\",\"kind\":\"\"}";
        assertEquals(List.of("{\"data\":" + data + "}", "{}", "notificationTapped " + data, "{}"), host);
    }

    @Test
    public void lifecycleSetsForegroundAndWebViewAndDestroyKeepsANewerPlugin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        PushPlugin older = new PushPlugin(activity);
        older.load(webView);
        older.onResume();
        // Resuming sets the shared foreground flag and resumes the webview.
        assertTrue(PushPlugin.Companion.getInForeground() && shadowOf(webView).wasOnResumeCalled());
        older.onPause();
        // This passes only when the flag is false and the webview was paused.
        assertFalse(PushPlugin.Companion.getInForeground() || !shadowOf(webView).wasOnPauseCalled());

        PushPlugin newer = PushHostExample.startPlugin(new Intent(), host::add);
        // Destroying the older plugin leaves the newer one as instance; only the current
        // instance's destroy clears it.
        older.onDestroy();
        assertSame(newer, PushPlugin.Companion.getInstance());
        newer.onDestroy();
        assertNull(PushPlugin.Companion.getInstance());
    }

    @Test
    public void requestNotificationPermissionAsksOnlyWhenDisabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushPlugin plugin = new PushPlugin(activity);
        // Notifications are enabled by default under Robolectric, so no request is made and the
        // answer is granted:true.
        plugin.requestNotificationPermission(PushHostExample.invoke(host::add));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(PushHostExample.notificationManager()).setNotificationsEnabled(false);
        // Once they are disabled, POST_NOTIFICATIONS is requested; the stub calls back at once, so
        // the answer is granted:false.
        plugin.requestNotificationPermission(PushHostExample.invoke(host::add));
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
            shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(List.of("{\"granted\":true}", "{\"granted\":false}"), host);
    }

    @Test
    public void getTokenAnswersTheSameTokenTwice() throws Exception {
        PushPlugin plugin = PushHostExample.startPlugin(new Intent(), host::add);
        plugin.getToken(PushHostExample.invoke(host::add));
        // Both calls are made before the work runs, yet both get the same token, because the stub
        // keeps its first token.
        plugin.getToken(PushHostExample.invoke(host::add));
        PushHostExample.finishTokenWork();
        assertTrue(host.get(0).matches("\\{\"token\":\"[^\"]+\"}"));
        assertEquals(List.of(host.get(0), host.get(0)), host);
    }

    @Test
    public void failedOrEmptyTokenTasksAreRejectedOnce() {
        for (Exception exception : new Exception[] {new IOException("SERVICE_NOT_AVAILABLE"), new IOException(), null}) {
            TaskCompletionSource source = new TaskCompletionSource();
            // The listener is added before completion, so complete dispatches it straight away.
            source.task.listeners.add(new OnCompleteListener(Executors.DEFAULT, new TokenCallback(2, PushHostExample.invoke(host::add))));
            // A null result counts as success for the task, yet the plugin still rejects it.
            if (exception != null) source.setException(exception); else source.setResult(null);
            // The list is already empty, so this call dispatches nothing and each invoke is
            // answered once.
            source.task.dispatchIfComplete();
        }
        // The callbacks were posted to the main looper; idling it runs them in order.
        shadowOf(Looper.getMainLooper()).idle();
        // An exception's message becomes the rejection text; without a message, and for a null
        // token, the fixed text is used.
        assertEquals(List.of("rejected: SERVICE_NOT_AVAILABLE",
            "rejected: Could not get a push token", "rejected: Could not get a push token"), host);
    }
}
