/*
 * AccountTest gives subclasses typing, clicking and toast-reading shortcuts plus register and
 * logIn, which sign a fixed user up and in through LoginRegisterActivity against the fake server.
 * LoginRegisterJobTest uses them to check that registration stores the user with an MD5 of the
 * password, that login saves the user's id, token, name and email in Preferences and opens
 * SettingActivity, and that a wrong password saves nothing and starts no screen.
 */
package com.app.navarashtra

import android.app.Activity
import android.content.Intent
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.EditText
import com.app.navarashtra.Activities.LoginRegisterActivity
import com.app.navarashtra.Activities.SettingActivity
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.Other.toMD5
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Form helpers and a user who registers and logs in through the app's own screens. */
abstract class AccountTest : AppTest() {

    companion object {
        const val NAME = "Ravi Deshmukh"
        const val EMAIL = "ravi@mail.example"
        const val PHONE = "9876543210"
        const val PASSWORD = "secret123"
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Clicks the view and returns the toast it shows. */
    fun Activity.toastOf(id: Int): String? {
        click(id)
        // Runs the main looper idle first so work queued by the click, such as a toast, has
        // happened.
        idleMain()
        // Returns whatever toast was shown last, which can be one left from an earlier step if the
        // click shows none.
        return ShadowToast.getTextOfLatestToast()?.toString()
    }

    /** The login screen (Register tab when asked), its fragment in place. */
    fun openLoginRegister(intent: Intent? = null, registerTab: Boolean = false): LoginRegisterActivity {
        val screen = Robolectric.buildActivity(LoginRegisterActivity::class.java, intent).setup().get()
        // Tab 1 is the Register tab; selecting it swaps the form, and idleMain lets that change
        // settle before fields are typed.
        if (registerTab) screen.findViewById<TabLayout>(R.id.simpleTabLayout).getTabAt(1)!!.select()
        idleMain()
        return screen
    }

    fun register(): LoginRegisterActivity = openLoginRegister(registerTab = true).apply {
        type(R.id.ed_name, NAME); type(R.id.ed_email, EMAIL); type(R.id.ed_phone, PHONE)
        type(R.id.ed_password, PASSWORD); type(R.id.ed_confirmpassword, PASSWORD)
        click(R.id.btnAction)
        // The form closes itself on success, so finishing marks the server's reply as handled.
        waitUntil { isFinishing }
    }

    /** Logs in the registered user; returns the intent of the screen that the login opens. */
    fun logIn(intent: Intent? = null): Intent = openLoginRegister(intent).run {
        type(R.id.ed_email, EMAIL); type(R.id.ed_password, PASSWORD)
        click(R.id.btnAction)
        // Waits for the started intent without consuming it, then takes it once so later calls see
        // the queue empty.
        waitUntil { shadowOf(this).peekNextStartedActivity() != null }
        shadowOf(this).nextStartedActivity
    }
}

class LoginRegisterJobTest : AccountTest() {

    @Test
    fun registerCreatesTheUserAndLoginStoresItAndOpensSettings() {
        val form = openLoginRegister(registerTab = true)
        form.type(R.id.ed_name, NAME); form.type(R.id.ed_email, EMAIL); form.type(R.id.ed_phone, PHONE)
        form.type(R.id.ed_password, PASSWORD)
        // With confirmation blank the form refuses locally, and the next line checks no user
        // reached the server.
        assertEquals("Please confirm password", form.toastOf(R.id.btnAction))
        assertTrue(server.users.isEmpty())

        form.type(R.id.ed_confirmpassword, PASSWORD)
        form.click(R.id.btnAction)
        waitUntil { form.isFinishing }
        assertEquals("Registration successful, please login", ShadowToast.getTextOfLatestToast())
        val user = server.users.values.single()
        // The server holds the password as its MD5, the same toMD5 the app exposes.
        assertEquals(listOf(NAME, EMAIL, PHONE, PASSWORD.toMD5()), listOf(user.name, user.email, user.phone, user.password))

        assertFalse(Preferences.isLoggedIn(context))
        val next = logIn()
        assertEquals(SettingActivity::class.java.name, next.component!!.className)
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast())
        assertTrue(Preferences.isLoggedIn(context))
        assertEquals(user.id, Preferences.getUserId(context))
        assertEquals(user.cpToken, Preferences.getCPToken(context))
        assertEquals(NAME, Preferences.getUsername(context))
        assertEquals(EMAIL, Preferences.getEmailId(context))
    }

    @Test
    fun wrongPasswordKeepsTheUserLoggedOut() {
        register()
        val login = openLoginRegister()
        login.type(R.id.ed_email, EMAIL); login.type(R.id.ed_password, "secret124")
        login.click(R.id.btnAction)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Invalid email id or password" }
        assertFalse(Preferences.isLoggedIn(context))
        // nextStartedActivity is null because the failed login started nothing.
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }
}
