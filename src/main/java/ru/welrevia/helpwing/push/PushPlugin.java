/*
 * Bridges push messaging to the webview's JavaScript. Static instance and inForeground fields,
 * written here through Companion and read by PushMessagingService on its own thread, decide
 * whether a message becomes a pushReceived event or a system notification. Taps arrive two ways.
 * Tap data from the launch intent is read in load and held in launchData until takeLaunchData
 * collects it, while later taps arrive through onNewIntent as notificationTapped events. Commands
 * also fetch the messaging token and request the notification permission.
 */
package ru.welrevia.helpwing.push;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tauri.annotation.Command;
import app.tauri.annotation.Permission;
import app.tauri.annotation.PermissionCallback;
import app.tauri.annotation.TauriPlugin;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;
import java.util.Map;

import unnamed.ExecuteTask;
import unnamed.Executors;
import unnamed.FirebaseContext;
import unnamed.Lists;
import unnamed.NotificationPermissions;
import unnamed.NotifyManager;
import unnamed.OnCompleteListener;
import unnamed.Task;
import unnamed.TaskCompletionSource;
import unnamed.TaskResult;
import unnamed.TokenCallback;

/**
 * Tauri plugin bridging Firebase Cloud Messaging tokens, messages and notification taps to JS.
 */
@SuppressWarnings("unused")
@TauriPlugin(
    permissions = { @Permission(alias = "notifications", strings = { Manifest.permission.POST_NOTIFICATIONS }) }
)
public final class PushPlugin extends Plugin {
    // These fields are volatile because the messaging service reads them on a thread other than
    // the lifecycle callbacks that write them.
    private static volatile boolean inForeground;
    private static volatile @Nullable PushPlugin instance;
    public static final Companion Companion = new Companion();

    // Keys copied from message data into the tap intent and back out into tap events.
    // PushNotifications.show and tapData both iterate this list, so a key added here flows through
    // both.
    private static final @NonNull List<String> DATA_KEYS = Lists.listOf(new String[]{
        "notification_id",
        "project_id",
        "ticket_id",
        "kind"
    });

    public static final class Companion {
        private Companion() {}

        public @Nullable PushPlugin getInstance() { return PushPlugin.instance; }
        public void setInstance(@Nullable PushPlugin instance) { PushPlugin.instance = instance; }
        public boolean getInForeground() { return PushPlugin.inForeground; }
        public void setInForeground(boolean inForeground) { PushPlugin.inForeground = inForeground; }

        public @NonNull List<String> getDATA_KEYS() { return PushPlugin.DATA_KEYS; }

        public @Nullable JSObject tapData(@Nullable Intent intent) {
            if (intent == null) return null;
            android.os.Bundle extras = intent.getExtras();
            if (extras == null) return null;
            String notificationId = extras.getString("notification_id");
            // notification_id marks an intent as a notification tap; any other launch yields null.
            if (notificationId == null) return null;
            JSObject data = new JSObject();
            for (String key : getDATA_KEYS()) {
                String value = extras.getString(key);
                // Missing keys become empty strings, e.g. extras {notification_id: "5", ticket_id:
                // "9"} give {notification_id: "5", project_id: "", ticket_id: "9", kind: ""}.
                data.put(key, value != null ? value : "");
            }
            return data;
        }
    }

    private final @NonNull Activity activity;

    public PushPlugin(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    // Tap data from the intent that started the activity, held until takeLaunchData hands it out
    // once.
    private @Nullable JSObject launchData;
    private @Nullable WebView webView;

    public static void onTokenResult(Invoke invoke, TaskResult result) {
        handleTokenResult(invoke, result);
    }

    private static void handleTokenResult(Invoke invoke, TaskResult result) {
        // A successful task with a null result is still rejected.
        if (result.isSuccessful() && result.getResult() != null) {
            invoke.resolve(new JSObject().put("token", (String) result.getResult()));
            return;
        }
        Throwable exception = result.getException();
        String message;
        // Rejects with the exception's message, or with a fixed text when there is no exception or
        // it has no message.
        if (exception == null || (message = exception.getMessage()) == null) {
            message = "Could not get a push token";
        }
        invoke.reject(message);
    }

    @Override
    public void load(@NonNull WebView webView) {
        // Makes this the instance PushMessagingService forwards to, replacing any earlier one.
        Companion.setInstance(this);
        this.webView = webView;

        PushNotifications.INSTANCE.ensureChannel(activity);

        Intent intent = activity.getIntent();
        launchData = Companion.tapData(intent);
    }

    @Override
    public void onDestroy() {
        // Clears the slot only if it still holds this plugin, so destroying an older instance does
        // not unregister a newer one.
        if (Companion.getInstance() == this) {
            Companion.setInstance(null);
        }
    }

    /**
     * Marks the app as foregrounded and resumes the webview.
     */
    @Override
    public void onResume() {
        Companion.setInForeground(true);
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        // From here until the next onResume, incoming messages become system notifications.
        Companion.setInForeground(false);
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        JSObject data = Companion.tapData(intent);
        if (data != null) {
            trigger("notificationTapped", data);
        }
    }

    public void onForegroundMessage(
        @NonNull Map<String, String> data,
        @Nullable String title,
        @Nullable String body
    ) {
        JSObject payload = new JSObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            payload.put(entry.getKey(), entry.getValue());
        }
        // Title and body are put after the data entries, so they override data keys of the same
        // name; a null becomes an empty string.
        payload.put("title", title != null ? title : "");
        payload.put("body", body != null ? body : "");
        trigger("pushReceived", payload);
    }

    public void onTokenRefreshed(@NonNull String token) {
        trigger("tokenRefreshed", new JSObject().put("token", token));
    }

    @Command
    public void takeLaunchData(@NonNull Invoke invoke) {
        JSObject response = new JSObject();
        if (launchData != null) {
            response.put("data", launchData);
        }
        // Cleared on every call, so the launch tap is reported once and later calls resolve
        // without a data field.
        launchData = null;
        invoke.resolve(response);
    }

    @Command
    public void getToken(@NonNull Invoke invoke) {
        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance(FirebaseContext.getInstance());
        }
        // getToken resolves nothing itself; invoke is handed only to the callback registered on
        // the task, so the answer to the command comes from there.
        TaskCompletionSource source = new TaskCompletionSource();
        messaging.f.execute(new ExecuteTask(7, messaging, source));
        Task task = source.task;
        task.listeners.add(new OnCompleteListener(Executors.DEFAULT, new TokenCallback(2, invoke)));
        task.dispatchIfComplete();
    }

    /**
     * Android 13 (API 33) introduced a runtime permission for POST_NOTIFICATIONS;
     * earlier versions grant it implicitly via the manifest declaration alone.
     */
    @Command
    public void requestNotificationPermission(@NonNull Invoke invoke) {
        // No prompt is shown when the platform grants the permission at install time or
        // notifications are already enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || notificationsEnabled()) {
            resolvePermission(invoke);
            return;
        }
        // The last argument must match the name of the @PermissionCallback method below, which
        // Tauri looks up by name.
        requestPermissionForAlias("notifications", invoke, "onNotificationPermission");
    }

    @PermissionCallback
    private void onNotificationPermission(@NonNull Invoke invoke) {
        resolvePermission(invoke);
    }

    private void resolvePermission(@NonNull Invoke invoke) {
        // In both paths, granted is read from notificationsEnabled() at this moment rather than
        // taken from the dialog's result.
        invoke.resolve(new JSObject().put("granted", notificationsEnabled()));
    }

    private boolean notificationsEnabled() {
        return NotificationPermissions.areNotificationsEnabled(new NotifyManager(activity).notificationManager);
    }
}
