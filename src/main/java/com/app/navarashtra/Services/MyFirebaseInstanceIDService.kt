/*
 * Stores each new messaging registration token the service receives in preferences, then asks the
 * network helper to send it on.
 */
package com.app.navarashtra.Services

import android.util.Log

import com.app.navarashtra.Network.NetworkHelper
import com.app.navarashtra.Other.Preferences
import com.google.firebase.messaging.FirebaseMessagingService

class MyFirebaseInstanceIDService : FirebaseMessagingService() {
    private val TAG = "ENavFirebase"


    override fun onNewToken(refreshedToken: String?) {
        Log.d(TAG, "Refreshed token received")
        Preferences.setFirebaseToken(applicationContext, refreshedToken)
        // Runs after the store; updateFCMToken is given only the context, not the token.
        NetworkHelper.updateFCMToken(applicationContext)

    }


}
