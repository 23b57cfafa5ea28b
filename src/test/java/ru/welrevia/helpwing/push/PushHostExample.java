/*
 * Drives the push plugin end to end under Robolectric, playing the launcher activity, the Tauri
 * host and FCM delivery, and prints what the host would see. Its static helpers are shared by the
 * other push tests. The run test first works in the foreground: it takes launch data, fetches a
 * token and asks for permission. It then pauses the plugin so that a second message is posted as a
 * notification. Finally it starts a new plugin from that notification's tap intent.
 */
package ru.welrevia.helpwing.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import app.tauri.plugin.Invoke;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FirebaseContext;

// The host's part, under Robolectric: the app's launcher, Tauri and Android. Tests share its helpers.
@RunWith(RobolectricTestRunner.class)
public class PushHostExample {
    /**
     * Registers Activity as the MAIN/LAUNCHER activity in Robolectric's package manager;
     * PushNotificationsTest shows that without a launcher no notification is posted.
     */
    static void registerLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName launcher = new ComponentName(app, Activity.class);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    static NotificationManager notificationManager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /**
     * setup takes the activity through create and resume; PushPluginTest shows that the new plugin
     * becomes PushPlugin's current instance and that its tickets channel exists.
     */
    static PushPlugin startPlugin(Intent intent, Consumer<String> host) {
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        PushPlugin plugin = new PushPlugin(activity);
        // The listener is set before load, so any event fired while loading also reaches the host.
        plugin.eventListener = (event, data) -> host.accept(event + " " + data);
        plugin.load(new WebView(activity));
        return plugin;
    }

    static Invoke invoke(Consumer<String> host) {
        // data prints as its JSON text, such as {"token":"..."}; a rejection prints as "rejected:
        // " plus the message.
        return new Invoke((data, error) -> host.accept(data != null ? data.toString() : "rejected: " + error));
    }

    /**
     * The token executor has a single thread, so waiting on an empty job means every job queued
     * before it, such as a token fetch, has finished. Idling the main looper then runs the
     * listener callbacks that were posted there.
     */
    static void finishTokenWork() throws Exception {
        FirebaseMessaging.getInstance(FirebaseContext.getInstance()).f.submit(() -> {}).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void deliver(Intent fcmIntent) {
        // Creates PushMessagingService and hands it the intent through onStartCommand, the way an
        // FCM message or a new token arrives.
        Robolectric.buildService(PushMessagingService.class, fcmIntent).create().startCommand(0, 1);
    }

    static Intent message() {
        // The message carries the notification flag, a title, a body and four data entries; "from"
        // is left out of the data.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234")
            .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Ticket #42").putExtra("gcm.n.body", "A new reply")
            .putExtra("notification_id", "n-1").putExtra("project_id", "p-7").putExtra("ticket_id", "42").putExtra("kind", "reply");
    }

    @Test
    public void run() throws Exception {
        Consumer<String> print = line -> System.out.println("[host] " + line);
        registerLauncher();
        // The ACTION_MAIN intent carries no notification extras.
        PushPlugin plugin = startPlugin(new Intent(Intent.ACTION_MAIN), print);
        // Once resumed, the plugin is in the foreground, so the first message below goes to the
        // host as an event.
        plugin.onResume();
        plugin.takeLaunchData(invoke(answer -> print.accept("takeLaunchData: " + answer)));
        plugin.getToken(invoke(answer -> print.accept("getToken: " + answer)));
        finishTokenWork();
        plugin.requestNotificationPermission(invoke(answer -> print.accept("requestNotificationPermission: " + answer)));

        deliver(message());
        // After onPause the second message is posted as a notification instead.
        plugin.onPause();
        deliver(message());
        // Tag "42" is the message's ticket_id and 0 the fixed notification id.
        Notification posted = shadowOf(notificationManager()).getNotification("42", 0);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        print.accept("after onPause, notification on " + posted.getChannelId() + ": " + posted.extras
            + "; tap opens " + tap.getComponent().getClassName() + " with " + tap.getExtras());
        // A plugin started from the tap intent gets the message's data back through
        // takeLaunchData.
        startPlugin(tap, print).takeLaunchData(invoke(answer -> print.accept("tapped, takeLaunchData: " + answer)));
    }
}
