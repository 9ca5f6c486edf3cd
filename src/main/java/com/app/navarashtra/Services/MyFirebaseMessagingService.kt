/*
 * Turns incoming push messages into system notifications that open a news article.
 * onMessageReceived takes the JSON string under the "data" key and parses it with Gson into
 * NotificationData. It then passes the result to sendNotification, which builds the notification,
 * registers its channel on Android O and newer, and posts it. The payload's news id and detail id
 * travel as intent extras to NewsDetailedActivity.
 */
package com.app.navarashtra.Services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.app.NotificationCompat
import android.util.Log
import android.widget.Toast

import com.app.navarashtra.Activities.NewsDetailedActivity
import com.app.navarashtra.Other.getSupportColor
import com.app.navarashtra.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Date
import java.util.Random

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Messages whose data map is empty are ignored.
        if (!remoteMessage.data.isEmpty()) {
            Log.d("RemoteData", remoteMessage.data.toString())
            try {
                // If the "data" key is absent, Gson returns null and sendNotification returns at
                // once; malformed JSON throws and reaches the catch below.
                val notificationData: NotificationData? = Gson().fromJson(remoteMessage.data["data"], object : TypeToken<NotificationData?>() {}.getType())
                sendNotification(notificationData)
            } catch (e: Exception) {
                // Any parse or build failure is shown as a short toast and is not rethrown. Messages
                // arrive on a worker thread, so the toast is shown from the main thread.
                Handler(Looper.getMainLooper()).post { Toast.makeText(applicationContext, e.message, Toast.LENGTH_SHORT).show() }
            }
        }
    }

    private fun sendNotification(notificationData: NotificationData?) {
        if (notificationData == null)
            return
        // Fixed id and name, so every notification shares one channel; creating a channel that
        // already exists with these values changes nothing.
        val channelId = "notificationId"
        val channelName = "notificationName"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        var notificationIntent = Intent(this, NewsDetailedActivity::class.java)
        // NEW_TASK is required to start an activity from a service context; CLEAR_TOP brings back
        // an existing NewsDetailedActivity in the task instead of stacking another.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        notificationIntent.putExtra("FROM_NOTIFICATIONS",true)
        notificationIntent.putExtra("FROM_PUSH_NOTIFICATIONS",true)

        notificationIntent.putExtra("NEWS_ID",notificationData.payload.newsId)
        notificationIntent.putExtra("NEWS_DETAILS_ID",notificationData.payload.newsDtlId)


        // A random request code keeps each PendingIntent separate, so one notification's extras do
        // not overwrite another's; FLAG_ONE_SHOT lets it fire only once.
        val notificationPendingIntent = PendingIntent.getActivity(this, Random().nextInt(), notificationIntent, PendingIntent.FLAG_ONE_SHOT)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setContentTitle(notificationData.title)
                .setContentText(notificationData.message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(notificationPendingIntent)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.WHITE
            notificationBuilder.setChannelId(channelId)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // The accent tint on the small icon is applied only on Lollipop and later.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon).setColor(getSupportColor(R.color.colorAccent))
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon)
        }
        // Seconds since the epoch: 1,700,000,000,000 ms becomes 1,700,000,000, which fits in an
        // Int. Two messages in the same second share an id, and the later one replaces the
        // earlier.
        val notifyId = (Date().time / 1000L % Int.MAX_VALUE).toInt()
        // The group key comes from the same per-second id, so notifications posted in different
        // seconds are not grouped together.
        notificationBuilder.setGroup(notifyId.toString())
        notificationManager.notify(notifyId, notificationBuilder.build())
    }


}
