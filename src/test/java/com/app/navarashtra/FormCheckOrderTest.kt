/*
 * Four forms are checked: login and register on LoginRegisterActivity, ChangePasswordActivity and
 * CitizenJournalismActivity. For each, the messages helper returns the toast after the first click
 * plus one toast per mend, so an expected list always has one entry more than its mends map, and
 * its last entry is the check that still fails once every mend is in.
 */
package com.app.navarashtra

import android.app.Activity
import com.app.navarashtra.Activities.ChangePasswordActivity
import com.app.navarashtra.Activities.CitizenJournalismActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** With every field wrong, each form names the first one; mending that one names the next. */
class FormCheckOrderTest : AccountTest() {

    /**
     * Shared by login, register and change-password, whose short-password checks all answer with
     * this one text.
     */
    private val shortPassword = "Password should contain at least 8 characters"

    /** Fills the form, then clicks after each mend and collects the messages. */
    private fun Activity.messages(button: Int, wrong: Map<Int, String>, mends: Map<Int, String>): List<String?> {
        wrong.forEach { (id, text) -> type(id, text) }
        // mapOf keeps insertion order, so mends are applied in the order written, and each toast
        // is read before the next field changes.
        return listOf(toastOf(button)) + mends.map { (id, text) -> type(id, text); toastOf(button) }
    }

    @Test
    fun loginChecksEmailThenPassword() {
        val messages = openLoginRegister().messages(R.id.btnAction,
            mapOf(R.id.ed_email to "1ravi@mail.example", R.id.ed_password to "short"),
            mapOf(R.id.ed_email to EMAIL))
        assertEquals(listOf("Please enter valid email id", shortPassword), messages)
    }

    @Test
    fun registerChecksNameEmailPhonePasswordThenConfirmation() {
        val messages = openLoginRegister(registerTab = true).messages(R.id.btnAction,
            mapOf(R.id.ed_name to "Ravi2", R.id.ed_email to "ravi@mail", R.id.ed_phone to "98765",
                R.id.ed_password to "short", R.id.ed_confirmpassword to "other"),
            mapOf(R.id.ed_name to NAME, R.id.ed_email to EMAIL, R.id.ed_phone to PHONE, R.id.ed_password to PASSWORD))
        assertEquals(listOf("Please enter valid name", "Please enter valid email id", "Please enter valid phone no.",
            shortPassword, "Passwords do not match"), messages)
        // No registration request reached the server, since the form stopped at the confirmation
        // check.
        assertEquals(true, server.users.isEmpty())
    }

    @Test
    fun changePasswordChecksOldThenNewThenConfirmation() {
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        val messages = screen.messages(R.id.button,
            mapOf(R.id.ed_oldPassword to "short", R.id.ed_newpassword to "short", R.id.ed_confirmpassword to "other"),
            mapOf(R.id.ed_oldPassword to PASSWORD, R.id.ed_newpassword to "newsecret1"))
        // Mending the old password leaves the new one still short, so the same message repeats
        // before the confirmation check is reached.
        assertEquals(listOf(shortPassword, shortPassword, "New and Confirm Passwords do not match"), messages)
    }

    @Test
    fun citizenJournalismChecksEmailPhoneThenStory() {
        val screen = Robolectric.buildActivity(CitizenJournalismActivity::class.java).setup().get()
        val messages = screen.messages(R.id.btnsubmit,
            mapOf(R.id.ed_email to "ravi.mail.example", R.id.ed_mobileNumber to "98765abcde"),
            mapOf(R.id.ed_email to EMAIL, R.id.ed_mobileNumber to PHONE))
        assertEquals(listOf("Please enter valid email id", "Please enter valid phone no.", "Please enter story"), messages)
    }
}
