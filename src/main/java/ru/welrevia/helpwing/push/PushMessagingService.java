/*
 * Turns an incoming push message into a title, body and data map and routes it. Title and body
 * come from the notification part, which is parsed from the bundle when not yet parsed, and fall
 * back to the data map. The result goes to the registered plugin while the app is in the
 * foreground, and to a system notification otherwise.
 */
package ru.welrevia.helpwing.push;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;

import unnamed.MessageParser;
import unnamed.ParsedMessage;
import unnamed.RemoteMessage;

/**
 * Entry point for FCM messages. While the app is in the foreground the message is forwarded
 * to the plugin; otherwise a system notification is shown.
 */
public final class PushMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Bundle bundle = remoteMessage.bundle;
        // Lazily parse the notification part of the message.
        if (remoteMessage.notification == null && MessageParser.isNotification(bundle)) {
            remoteMessage.notification = new ParsedMessage(new MessageParser(bundle));
        }
        ParsedMessage notification = remoteMessage.notification;
        String title;
        // If there is no notification part or its title is null, the data map's "title" is used;
        // if that is absent too, title stays null.
        if (notification == null || (title = notification.title) == null) {
            title = remoteMessage.getData().getOrDefault("title", null);
        }
        String body;
        if (notification == null || (body = notification.body) == null) {
            body = remoteMessage.getData().getOrDefault("body", null);
        }

        PushPlugin plugin = PushPlugin.Companion.getInstance();
        // A registered plugin alone is not enough: after onPause it stays set, but the message
        // must then become a notification.
        if (plugin != null && PushPlugin.Companion.getInForeground()) {
            plugin.onForegroundMessage(remoteMessage.getData(), title, body);
            return;
        }

        PushNotifications.INSTANCE.show(this, remoteMessage.getData(), title, body);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        PushPlugin plugin = PushPlugin.Companion.getInstance();
        if (plugin != null) {
            // With no registered plugin, the refreshed token is not passed on.
            plugin.onTokenRefreshed(token);
        }
    }
}
