/*
 * Tests changing the password. A registered, logged-in user opens ChangePasswordActivity from
 * settings and can show or hide the new password. The screen asks for confirmation when the
 * confirm field is empty. On success the screen finishes and the server holds the MD5 of the new
 * password. A wrong old password keeps the screen open and the stored hash unchanged.
 */
package com.app.navarashtra

import android.text.InputType
import android.widget.EditText
import com.app.navarashtra.Activities.ChangePasswordActivity
import com.app.navarashtra.Activities.SettingActivity
import com.app.navarashtra.Other.toMD5
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ChangePasswordJobTest : AccountTest() {

    @Test
    fun changePasswordFromSettingsShowsOrHidesTheNewOneAndStoresItOnTheServer() {
        register()
        // The intent returned by logIn is used to start the settings screen.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, logIn()).setup().get()
        settings.click(R.id.txt_changepassword)
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(ChangePasswordActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java, intent).setup().get()

        val newPassword = screen.findViewById<EditText>(R.id.ed_newpassword)
        // Hidden input is the text class plus the password variation, and shown input is the plain
        // text class.
        val hidden = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        assertEquals(hidden, newPassword.inputType)
        // The toggle alternates between the two types, so a second tap hides the password again.
        screen.click(R.id.showHidePass)
        assertEquals(InputType.TYPE_CLASS_TEXT, newPassword.inputType)
        screen.click(R.id.showHidePass)
        assertEquals(hidden, newPassword.inputType)

        screen.type(R.id.ed_oldPassword, PASSWORD)
        screen.type(R.id.ed_newpassword, "newsecret1")
        // With the confirm field still empty, the button answers with a prompt.
        assertEquals("Please confirm password", screen.toastOf(R.id.button))
        screen.type(R.id.ed_confirmpassword, "newsecret1")
        screen.click(R.id.button)
        // Success finishes the screen, which happens after the server answers.
        waitUntil { screen.isFinishing }
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast())
        // The server's record holds an MD5 digest, so the expected text is hashed before
        // comparing.
        assertEquals("newsecret1".toMD5(), server.users.values.single().password)
    }

    @Test
    fun wrongOldPasswordLeavesThePasswordAsItWas() {
        register()
        logIn()
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        // Differs from PASSWORD, so the server rejects the change.
        screen.type(R.id.ed_oldPassword, "secret124")
        screen.type(R.id.ed_newpassword, "newsecret1")
        screen.type(R.id.ed_confirmpassword, "newsecret1")
        screen.click(R.id.button)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Old password is incorrect" }
        assertFalse(screen.isFinishing)
        // The stored hash still matches the original password.
        assertEquals(PASSWORD.toMD5(), server.users.values.single().password)
    }
}
