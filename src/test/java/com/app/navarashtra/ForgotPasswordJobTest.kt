/*
 * Registers a user, follows the login screen's forgot-password link into ForgotPasswordActivity,
 * and checks its three answers: an empty field is refused at once, an unknown email is refused by
 * the server while the screen stays open, and the registered email gets a reset-link toast as the
 * screen finishes.
 */
package com.app.navarashtra

import com.app.navarashtra.Activities.ForgotPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ForgotPasswordJobTest : AccountTest() {

    @Test
    fun forgotPasswordFromLoginAnswersForKnownAndUnknownEmails() {
        register()
        val login = openLoginRegister()
        login.click(R.id.txt_forgotpassword)
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(ForgotPasswordActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java, intent).setup().get()

        // toastOf idles the main looper, so this local check needs no waiting, unlike the two
        // server calls below.
        assertEquals("Please enter email id", screen.toastOf(R.id.btnreset))
        screen.type(R.id.ed_email, "nobody@mail.example")
        screen.click(R.id.btnreset)
        waitUntil { ShadowToast.getTextOfLatestToast() == "This email id is not registered" }
        assertFalse(screen.isFinishing)

        screen.type(R.id.ed_email, EMAIL)
        screen.click(R.id.btnreset)
        waitUntil { screen.isFinishing }
        assertEquals("A link to reset your password has been sent to $EMAIL", ShadowToast.getTextOfLatestToast())
    }
}
