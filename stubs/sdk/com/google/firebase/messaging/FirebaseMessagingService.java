/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: an Android Service whose
 * onMessageReceived is called with each incoming RemoteMessage (stand-in). Nothing delivers pushes
 * here, so messages reach a subclass only when a caller (e.g. a test) calls onMessageReceived. The
 * base implementation does nothing, and the service cannot be bound.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
