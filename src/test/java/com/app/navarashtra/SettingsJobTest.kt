/*
 * Checks the settings screen in both account states. Logged out, the user rows are hidden, and
 * each row either starts a known activity or hands off a share, store or email intent; About shows
 * a version dialog. The privacy row opens a web page activity that loads the link it was given.
 * Logged in, the screen shows the user's name and email; answering no to the logout question keeps
 * the session, and answering yes clears it and finishes the screen.
 */
package com.app.navarashtra

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.app.navarashtra.Activities.ChangeCityActivity
import com.app.navarashtra.Activities.LoginRegisterActivity
import com.app.navarashtra.Activities.MyBookmarksActivity
import com.app.navarashtra.Activities.NotificationSettingsActivity
import com.app.navarashtra.Activities.SettingActivity
import com.app.navarashtra.Activities.WebPageActivity
import com.app.navarashtra.Other.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SettingsJobTest : AccountTest() {

    /**
     * Clicks a row and takes the intent it started; nextStartedActivity removes that intent from
     * the queue, so each call sees only the result of its own click.
     */
    private fun SettingActivity.open(id: Int): Intent {
        click(id)
        return shadowOf(this).nextStartedActivity
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun loggedOutSettingsOfferLoginAndEachRowOpensItsScreen() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The toolbar shows only its own Back button, not the app's label.
        assertTrue(settings.findViewById<Toolbar>(R.id.toolbar).title.isNullOrEmpty())
        assertEquals(View.GONE, settings.findViewById<View>(R.id.loggedInItem).visibility)
        assertEquals(LoginRegisterActivity::class.java.name, settings.open(R.id.loginRegisterItem).component!!.className)
        assertEquals(NotificationSettingsActivity::class.java.name, settings.open(R.id.manageNotificationItem).component!!.className)
        assertEquals(MyBookmarksActivity::class.java.name, settings.open(R.id.bookmarkItem).component!!.className)
        assertEquals(ChangeCityActivity::class.java.name, settings.open(R.id.changeCityItem).component!!.className)

        val share = settings.open(R.id.shareAppItem)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.app.navarashtra"))
        assertEquals("market://details?id=com.app.navarashtra", settings.open(R.id.rateAndReviewItem).dataString)
        // The feedback row's intent carries the mail intent in EXTRA_INTENT, as a chooser does, so
        // the test unwraps it.
        val mail = settings.open(R.id.feedbackItem).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", mail.type)
        // Only the number of recipients is checked, not the address.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.size)

        settings.click(R.id.aboutItem)
        assertEquals("Version 1.0", latestDialog().message())

        val privacy = settings.open(R.id.privacyPolicyItem)
        assertEquals(WebPageActivity::class.java.name, privacy.component!!.className)
        val page = Robolectric.buildActivity(WebPageActivity::class.java, privacy).setup().get()
        assertEquals("Privacy Policy", page.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The web view must load exactly the WEB_LINK extra that the settings row put on its
        // intent.
        assertEquals(privacy.getStringExtra("WEB_LINK"), shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun loggedInSettingsShowTheUserAndLogOutAfterTheQuestion() {
        register()
        // logIn() yields the intent the settings screen is built with, after register() has
        // created the account.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, logIn()).setup().get()
        assertEquals(View.GONE, settings.findViewById<View>(R.id.loginRegisterItem).visibility)
        assertEquals(NAME, settings.findViewById<TextView>(R.id.txtusername).text.toString())
        assertEquals(EMAIL, settings.findViewById<TextView>(R.id.txt_useremail).text.toString())

        settings.click(R.id.txt_logout)
        val question = latestDialog()
        assertEquals("Are you sure you want to logout?", question.message())
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Dialog button clicks take effect through queued main-thread work, so the looper is run
        // before each check.
        idleMain()
        assertTrue(Preferences.isLoggedIn(context))
        assertFalse(settings.isFinishing)

        // The logout icon raises the question too; this time the positive answer ends the session
        // and closes the screen.
        settings.click(R.id.icon_logout)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMain()
        assertFalse(Preferences.isLoggedIn(context))
        assertTrue(settings.isFinishing)
    }
}
