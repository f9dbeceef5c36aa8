/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, not served here).
 * A plain service: nothing delivers messages or tokens to it here, but a subclass's callbacks can be called
 * directly.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    /** A message arrived for this app. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** The registration token changed. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
