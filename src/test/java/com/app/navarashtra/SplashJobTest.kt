/*
 * Exercises three start paths of the splash screen. A first launch registers the device with the
 * server, stores the ids and tokens it returns, sends the push token, and moves to city selection
 * after the splash delay. A first launch with the server down stops once the splash has finished
 * and keeps the first-launch flag for the next try. A later launch goes home without registering.
 */
package com.app.navarashtra

import com.app.navarashtra.Activities.CitySelectActivity
import com.app.navarashtra.Activities.HomeActivity
import com.app.navarashtra.Activities.SplashActivity
import com.app.navarashtra.Other.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

class SplashJobTest : AppTest() {

    @Test
    fun firstOpenRegistersDeviceSendsPushTokenAndOpensCitySelection() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // An empty saved server token means the push token has not yet been confirmed, so the test
        // waits for it to change.
        waitUntil { Preferences.getServerFCMToken(context) != "" }

        val device = server.devices.values.single()
        assertEquals(device.userNotifyId, Preferences.getUserNotifyId(context))
        assertEquals(device.notifyToken, Preferences.getNotifyToken(context))
        assertEquals(Preferences.getFirebaseToken(context), device.fcmToken)
        assertFalse(Preferences.isFirstTimeAppOpened(context))

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(CitySelectActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun offlineFirstOpenStopsRegisteringOnceTheSplashIsGoneAndTriesAgainNextLaunch() = whileServerDown {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(splash.isFinishing)
        waitUntil { appIdle() }
        // Two more idle seconds after everything has stopped show that no retry is scheduled once
        // the splash is gone.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(appIdle())
        assertTrue(Preferences.isFirstTimeAppOpened(context))
    }

    @Test
    fun afterSetupSplashOpensHomeWithoutRegisteringAgain() {
        Preferences.setFirstTimeAppOpened(context, false)
        Preferences.setCatSelectedFirstTime(context, true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // An empty device map shows that the later launch skipped registration.
        assertTrue(server.devices.isEmpty())
    }
}
