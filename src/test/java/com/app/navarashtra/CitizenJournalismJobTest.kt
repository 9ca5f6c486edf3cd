/*
 * Tests the Citizen Journalism form that a logged-in user reaches from LoginRegisterActivity. Each
 * tab opens a picker, the picked file returns to the form as an activity result, and submit
 * uploads it to the server with the user's details. Photos are re-encoded as JPEG no larger than
 * 400 px on a side. Videos over 5 MiB are refused, and smaller ones are sent byte for byte. form
 * keeps the ActivityController so a test can recreate the activity between the picking and its
 * result.
 */
package com.app.navarashtra

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.design.widget.TabLayout
import android.widget.TextView
import com.app.navarashtra.Activities.CitizenJournalismActivity
import com.app.navarashtra.Activities.LoginRegisterActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

class CitizenJournalismJobTest : AccountTest() {

    /**
     * Set by openForm; helpers read the current activity through screen, which is a different
     * instance after recreate.
     */
    private lateinit var form: ActivityController<CitizenJournalismActivity>
    private val screen get() = form.get()

    /** A registered user logs in from Citizen Journalism and gets its form. */
    private fun openForm() {
        register()
        // With the extra, login leads to the form, and the form's email field is prefilled with
        // the account's email.
        val intent = logIn(Intent(context, LoginRegisterActivity::class.java).putExtra("FROM_CITIZEN_JOURNALISM", true))
        assertEquals(CitizenJournalismActivity::class.java.name, intent.component!!.className)
        form = Robolectric.buildActivity(CitizenJournalismActivity::class.java, intent).setup()
        assertEquals(EMAIL, screen.findViewById<TextView>(R.id.ed_email).text.toString())
    }

    /** Taps the tab and answers its picker with the file (to the form recreated meanwhile if asked); returns the picker's type. */
    private fun pick(tab: Int, file: File, recreated: Boolean = false): String {
        screen.findViewById<TabLayout>(R.id.tabs).getTabAt(tab)!!.select()
        // The picker intent is taken from the activity that launched it, and the result is then
        // delivered to whichever activity is current.
        val picker = shadowOf(screen).nextStartedActivityForResult.intent
        if (recreated) form.recreate()
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return picker.type!!
    }

    /** A 1000 x 500 photo in the app's cache, as a gallery would hand it over. */
    private fun photo() = File(context.cacheDir, "street.png").apply {
        // Lossless PNG whose 1000 px width is above the 400 px limit.
        outputStream().use { Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** What the picking left in the app's temp folder. */
    private fun tempFiles() = context.getExternalFilesDir("temp")!!.list()!!.toList()

    private fun fileName() = screen.findViewById<TextView>(R.id.fileName).text.toString()

    private fun submit(): newsserver.NewsServer.Upload {
        screen.type(R.id.ed_mobileNumber, PHONE)
        screen.type(R.id.ed_story, "Road repaired")
        screen.click(R.id.btnsubmit)
        waitUntil { screen.isFinishing }
        assertEquals("Thank you, your story has been submitted", ShadowToast.getTextOfLatestToast())
        // Exactly one upload arrives, carrying the user's id, email, phone and story text.
        return server.uploads.single().also {
            assertEquals(listOf(server.users.values.single().id, EMAIL, PHONE, "Road repaired"),
                listOf(it.userId, it.email, it.mobile, it.description))
        }
    }

    @Test
    fun aPickedPhotoIsScaledAndUploadedWithTheStory() {
        openForm()
        assertEquals("image/*", pick(1, photo()))
        assertTrue(fileName(), fileName().startsWith("Photo File Name - "))
        assertEquals(emptyList<String>(), tempFiles())

        screen.type(R.id.ed_mobileNumber, PHONE)
        // Without a story the form refuses to submit, and no upload reaches the server.
        assertEquals("Please enter story", screen.toastOf(R.id.btnsubmit))
        assertTrue(server.uploads.isEmpty())

        val upload = submit()
        // Upload type "1" marks a photo and "2" a video.
        assertEquals("1", upload.uploadType)
        // Re-encoded as JPEG within 400 x 400 (Robolectric's legacy decoder reads any picked photo as 100 x 100).
        assertTrue(upload.fileName, upload.fileName.endsWith(".jpg"))
        val sent = BitmapFactory.decodeFile(upload.file.toString())
        // Only the longer side is checked, so either orientation passes.
        assertEquals(400, maxOf(sent.width, sent.height))
    }

    @Test
    fun aPhotoPickedWhileTheFormIsRecreatedIsStillTaken() {
        openForm()
        // The result reaches the recreated activity, not the one that launched the picker.
        pick(1, photo(), recreated = true)
        assertTrue(fileName(), fileName().startsWith("Photo File Name - "))
    }

    @Test
    fun aVideoOverFiveMiBIsRefusedAndASmallerOneUploaded() {
        openForm()
        // One byte past 5 * 1024 * 1024 = 5,242,880, the smallest size that is refused.
        val big = File(context.cacheDir, "big.mp4").apply { writeBytes(ByteArray(5 * 1024 * 1024 + 1)) }
        assertEquals("video/*", pick(0, big))
        assertEquals("Max video size exceeded", ShadowToast.getTextOfLatestToast())
        // The label keeps its default text, so no file was taken.
        assertEquals("add video", fileName())

        // 2048 bytes of varying values, so the uploaded copy can be compared byte for byte.
        val clip = File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val before = tempFiles()
        pick(0, clip)
        // The video label appears only later, hence the wait.
        waitUntil { fileName().startsWith("Video File Name - ") }
        assertEquals(before, tempFiles())

        val upload = submit()
        assertEquals("2", upload.uploadType)
        // Videos are sent unchanged, unlike photos.
        assertArrayEquals(clip.readBytes(), upload.file.toFile().readBytes())
    }
}

