/*
 * Stand-in for Firebase's messaging service base class (Google's push service can't be had).
 * A plain Android service: subclasses override onMessageReceived for data messages and
 * onNewToken for a new push token; whoever delivers a push calls them.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
