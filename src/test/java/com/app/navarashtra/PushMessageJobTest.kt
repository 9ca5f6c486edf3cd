/*
 * Follows push messages and token changes through the app. A data message becomes one posted
 * notification whose tap intent opens its story, and pressing back from that story starts home on
 * the notifications inbox. A malformed payload received off the main thread still ends in a toast.
 * A new token is saved, sent to the server, and sent again by home when the server's copy differs;
 * the saved server copy stays as it was when the server rejects the update.
 */
package com.app.navarashtra

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.app.navarashtra.Activities.HomeActivity
import com.app.navarashtra.Fragments.NotificationsFragment
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.Services.MyFirebaseInstanceIDService
import com.app.navarashtra.Services.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PushMessageJobTest : AppTest() {

    @Test
    fun pushPostsANotificationThatOpensTheStoryAndBackShowsTheInbox() {
        registerDevice()
        // The payload is JSON held as a string under the data key, and its ids are written as
        // strings.
        val data = """{"title":"Mumbai","message":"Film festival","payload":{"news_id":"5","news_dtl_id":"505"}}"""
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(mapOf("data" to data)))
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() also fails if more than one notification was posted.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Mumbai", posted.extras.getString(Notification.EXTRA_TITLE))

        val details = openDetails(shadowOf(posted.contentIntent).savedIntent)
        assertEquals(story(5).head, details.pager.headlines()[details.pager.currentItem])
        details.onBackPressed()
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fragment_container) is NotificationsFragment)
        assertEquals("Notifications", home.findViewById<TextView>(R.id.notificationsTitle).text)
        val list = home.findViewById<RecyclerView>(R.id.settingrv)
        waitUntil { list.adapter!!.itemCount == server.stories.size }
    }

    @Test
    fun aMalformedPushOnTheMessagingWorkerThreadShowsAToast() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        offMain { service.onMessageReceived(RemoteMessage(mapOf("data" to "{"))) }
        idleMain()
        assertNotNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newTokenIsStoredAndSentAndHomeResendsWhenTheServersCopyDiffers() {
        val device = registerDevice()
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get().onNewToken("token-2")
        assertEquals("token-2", Preferences.getFirebaseToken(context))
        waitUntil { device.fcmToken == "token-2" && Preferences.getServerFCMToken(context) == "token-2" }

        // Making both the server and the saved copy differ from the local token is what prompts
        // home to send it again.
        device.fcmToken = "lost"
        Preferences.setServerFCMToken(context, "lost")
        openHome()
        waitUntil { device.fcmToken == "token-2" && Preferences.getServerFCMToken(context) == "token-2" }

        // With no devices, the server answers the update with status 0, so nothing is stored; the
        // test waits on appIdle because no value changes that it could wait for.
        server.devices.clear()
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get().onNewToken("token-3")
        waitUntil { appIdle() }
        assertEquals("token-2", Preferences.getServerFCMToken(context))
    }
}
