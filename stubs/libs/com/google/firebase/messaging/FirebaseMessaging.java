package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (Firebase is not served by any
 * registry reachable here), with only the members the app calls. The device's registration token
 * is made here: one per install until deleteToken, after which getToken makes a new one. The
 * tasks are the real play-services-tasks ones, already complete.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private boolean autoInitEnabled = true;
    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public synchronized Task<String> getToken() {
        if (token == null) token = UUID.randomUUID().toString();
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }
}
