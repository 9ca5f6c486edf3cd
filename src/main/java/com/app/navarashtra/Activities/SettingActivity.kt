/*
 * Builds the settings screen from one layout of repeated rows, and the rows shown depend on
 * whether the user is logged in. In onCreate the login rows are set up first. Each row is then
 * given its title and icon, and finally its click action, which opens another screen, a share or
 * mail chooser, a store page or a dialog. Logging out goes through a confirmation dialog, clears
 * the stored login flag and closes the screen. onBackPressed reads a refresh flag from Preferences
 * and may relaunch HomeActivity and clear that flag.
 */
package com.app.navarashtra.Activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.app.navarashtra.Interface.OnLogoutClick
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.R

class SettingActivity : AppCompatActivity(), OnLogoutClick {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // When logged in, the login/register row is hidden and the user header is shown with the
        // stored name and email. Change password and logout are each bound to both their text and
        // their icon, so either view starts the same action. When logged out, only the
        // login/register row gets a click handler, and the header keeps whatever visibility the
        // layout gives it.
        if (Preferences.isLoggedIn(applicationContext)) {
            findViewById<View>(R.id.loginRegisterItem).visibility = View.GONE
            findViewById<View>(R.id.loggedInItem).visibility = View.VISIBLE
            // Anchor the notification item below the logged-in user header
            val params = findViewById<View>(R.id.manageNotificationItem).layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = findViewById<View>(R.id.loggedInItem).id
            // The layout params were changed in place, so requestLayout is needed to run a new
            // layout pass that applies the new anchor.
            findViewById<View>(R.id.manageNotificationItem).requestLayout()
            findViewById<TextView>(R.id.txtusername).text = Preferences.getUsername(applicationContext)
            findViewById<TextView>(R.id.txt_useremail).text = Preferences.getEmailId(applicationContext)
            findViewById<View>(R.id.txt_changepassword).setOnClickListener { changePassOnClick() }
            findViewById<View>(R.id.icon_changepass).setOnClickListener { changePassOnClick() }
            findViewById<View>(R.id.txt_logout).setOnClickListener { showLogoutAlert() }
            findViewById<View>(R.id.icon_logout).setOnClickListener { showLogoutAlert() }
        } else {
            findViewById<View>(R.id.loginRegisterItem).setOnClickListener {
                val loginRegisterIntent = Intent(applicationContext, LoginRegisterActivity::class.java)
                startActivity(loginRegisterIntent)
            }
        }

        // Each row is a copy of the same item layout with a title and an icon child. The lookups
        // are made on the row view rather than on the activity, so each one finds that row's own
        // children and not the first matching id on the screen.
        val manageNotificationItem = findViewById<View>(R.id.manageNotificationItem)
        manageNotificationItem.findViewById<TextView>(R.id.txt_settingtitle).text = "Manage Notification"

            manageNotificationItem.findViewById<ImageView>(R.id.img_settingicon)
            .setImageDrawable(manageNotificationItem.resources?.getDrawable(R.drawable.ic_manage_notification))

        val bookmarkItem = findViewById<View>(R.id.bookmarkItem)
        bookmarkItem.findViewById<TextView>(R.id.txt_settingtitle).text = "Bookmark"

        bookmarkItem.findViewById<ImageView>(R.id.img_settingicon)
            .setImageDrawable(bookmarkItem.resources?.getDrawable(R.drawable.ic_bookmark))

        val changeCityItem = findViewById<View>(R.id.changeCityItem)
        changeCityItem.findViewById<TextView>(R.id.txt_settingtitle).text = "Change City"
        changeCityItem.findViewById<ImageView>(R.id.img_settingicon)
            .setImageDrawable(changeCityItem.resources?.getDrawable(R.drawable.ic_change_city))

        val shareAppItem = findViewById<View>(R.id.shareAppItem)
        shareAppItem.findViewById<TextView>(R.id.txt_settingtitle).text = "Share App"
        shareAppItem.findViewById<ImageView>(R.id.img_settingicon)
            .setImageDrawable(shareAppItem.resources?.getDrawable(R.drawable.ic_share))


        val rateAndReviewItem = findViewById<View>(R.id.rateAndReviewItem)
        rateAndReviewItem.findViewById<TextView>(R.id.txt_settingtitle).text = "Rate And Review"
        rateAndReviewItem.findViewById<ImageView>(R.id.img_settingicon)
            .setImageDrawable(rateAndReviewItem.resources?.getDrawable(R.drawable.ic_rate_review))

        val feedbackItem = findViewById<View>(R.id.feedbackItem)
        feedbackItem.findViewById<TextView>(R.id.txt_settingtitle).text = "Feedback"
        feedbackItem.findViewById<ImageView>(R.id.img_settingicon)
            .setImageDrawable(feedbackItem.resources?.getDrawable(R.drawable.ic_feedback))

        val privacyPolicyItem = findViewById<View>(R.id.privacyPolicyItem)
        privacyPolicyItem.findViewById<TextView>(R.id.txt_settingtitle).text = "Privacy Policy"
        privacyPolicyItem.findViewById<ImageView>(R.id.img_settingicon)
            .setImageDrawable(privacyPolicyItem.resources?.getDrawable(R.drawable.ic_privacy_policy))

        val aboutItem = findViewById<View>(R.id.aboutItem)
        aboutItem.findViewById<TextView>(R.id.txt_settingtitle).text = "About"
        aboutItem.findViewById<ImageView>(R.id.img_settingicon)
            .setImageDrawable(aboutItem.resources?.getDrawable(R.drawable.ic_about))

        findViewById<View>(R.id.changeCityItem).setOnClickListener {
            val changeCityIntent = Intent(applicationContext, ChangeCityActivity::class.java)
            startActivity(changeCityIntent)
        }

        findViewById<View>(R.id.manageNotificationItem).setOnClickListener {
            val notificationSettingsIntent = Intent(applicationContext, NotificationSettingsActivity::class.java)
            startActivity(notificationSettingsIntent)
        }

        findViewById<View>(R.id.privacyPolicyItem).setOnClickListener { showWebPage("http://www.newsapp.example/app/privacypolicy.html", "Privacy Policy") }

        // ACTION_SEND with the message/rfc822 type limits the chooser to apps that handle mail. If
        // starting it throws ActivityNotFoundException, a toast is shown instead.
        findViewById<View>(R.id.feedbackItem).setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "message/rfc822"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@newsapp.example"))
            try {
                startActivity(Intent.createChooser(intent, "Send mail..."))
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(this@SettingActivity, "There are no email clients installed.", Toast.LENGTH_SHORT).show()
            }
        }

        // The shared text is built from packageName, so the store link follows the installed
        // application id. No exception is caught here, unlike the feedback and rate rows.
        findViewById<View>(R.id.shareAppItem).setOnClickListener {
            val appPackageName = packageName
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + appPackageName)
            sendIntent.type = "text/plain"
            startActivity(sendIntent)
        }

        findViewById<View>(R.id.aboutItem).setOnClickListener { showAboutAlert() }
        findViewById<View>(R.id.bookmarkItem).setOnClickListener {
            startActivity(Intent(this, MyBookmarksActivity::class.java))
        }
        // The market: scheme is tried first so a store app can open the page. If no app handles
        // it, the same details page is opened over https instead.
        findViewById<View>(R.id.rateAndReviewItem).setOnClickListener {
            val appPackageName = packageName
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
            }
        }

        // The toolbar back view calls onBackPressed, so it goes through the same refresh check as
        // the system back key.
        findViewById<View>(R.id.back).setOnClickListener { onBackPressed() }
    }

    private fun changePassOnClick() {
        val changePwdIntent = Intent(applicationContext, ChangePasswordActivity::class.java)
        startActivity(changePwdIntent)
    }

    /**
     * Only the logged-in flag is reset. The stored username and email stay in Preferences.
     * finish() closes this screen right away.
     */
    private fun logoutOnClick() {
        Preferences.setLoggedIn(applicationContext, false)
        finish()
    }

    /**
     * Handles the OnLogoutClick callback by opening the login/register screen, and it ignores the
     * view and position it receives.
     */
    override fun onLogoutItemClick(view: View, position: Int) {
        val loginRegisterIntent = Intent(applicationContext, LoginRegisterActivity::class.java)
        loginRegisterIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(loginRegisterIntent)
    }


    /**
     * The URL and title travel as intent extras under the keys "WEB_LINK" and "TITLE".
     * WebPageActivity must read these same keys.
     */
    private fun showWebPage(webLink: String, title: String) {
        val webIntent = Intent(this, WebPageActivity::class.java)
        webIntent.putExtra("WEB_LINK", webLink)
        webIntent.putExtra("TITLE", title)
        startActivity(webIntent)
    }

    private fun showAboutAlert() {
        val aboutDialogBuilder = AlertDialog.Builder(this)
        aboutDialogBuilder.setTitle("About")
        aboutDialogBuilder.setMessage("Version 1.0")
        aboutDialogBuilder.setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
        val aboutDialog = aboutDialogBuilder.create()
        aboutDialog.show()
    }

    /**
     * Yes runs logoutOnClick, which finishes the activity, and then dismisses the dialog. No only
     * closes the dialog and leaves the login state unchanged.
     */
    private fun showLogoutAlert() {
        val logoutDialogBuilder = AlertDialog.Builder(this)
        logoutDialogBuilder.setTitle("Logout")
        logoutDialogBuilder.setMessage("Are you sure you want to logout?")
        logoutDialogBuilder.setPositiveButton("Yes") { dialog, _ ->
            logoutOnClick()
            dialog.dismiss()
        }
        logoutDialogBuilder.setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
        val logoutDialog = logoutDialogBuilder.create()
        logoutDialog.show()
    }

    /**
     * When the refresh flag is set, HomeActivity is started with NEW_TASK and CLEAR_TOP. If Home
     * is already in the task, the activities above it are cleared. The flag is then reset, so the
     * next back press takes the normal path.
     */
    override fun onBackPressed() {
        if (Preferences.isRefreshMainListing(applicationContext)) {
            val homeIntent = Intent(this, HomeActivity::class.java)
            homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(homeIntent)
            Preferences.setRefreshMainListing(applicationContext, false)
        } else {
            super.onBackPressed()
        }
    }


}
