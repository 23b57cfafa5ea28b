// Stand-in for FCM's client and its registration server: it issues this app instance's token,
// made at random once and then kept.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.FirebaseContext;

public final class FirebaseMessaging {
    private static final Map<FirebaseContext, FirebaseMessaging> INSTANCES = new HashMap<>();

    // The background thread that token work runs on.
    public final ExecutorService f = Executors.newSingleThreadExecutor();
    private String token;

    private FirebaseMessaging() {}

    public static synchronized FirebaseMessaging getInstance(FirebaseContext app) {
        return INSTANCES.computeIfAbsent(app, key -> new FirebaseMessaging());
    }

    public synchronized String blockingGetToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
