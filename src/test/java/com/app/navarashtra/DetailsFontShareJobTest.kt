/*
 * Drives the story detail screen under Robolectric: the font dialog's large and small buttons each
 * close the dialog, save a size in Preferences and resize the shown page's news text, and the
 * share icon starts a chooser wrapping a send intent that carries the story's server link.
 */
package com.app.navarashtra

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.app.navarashtra.Other.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DetailsFontShareJobTest : AppTest() {

    @Test
    fun fontDialogStoresTheSizeAndRelaysPagesAndShareSendsTheLink() {
        val details = openDetails(detailsIntent(2, "FROM_CATEGORY_LISTING"))
        fun newsText() = details.pager.shownPage().findViewById<TextView>(R.id.news)
        // The starting size of 14 differs from both 16 and 12, so each check in the loop can only
        // pass if the tap changed it.
        assertEquals(14f, newsText().textSize)

        for ((button, size) in listOf(R.id.largeBtn to "16", R.id.smallBtn to "12")) {
            details.pager.shownPage().findViewById<View>(R.id.img_selectFont).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<View>(button).performClick()
            assertFalse(dialog.isShowing)
            assertEquals(size, Preferences.getFontSize(context))
            assertEquals(size.toFloat(), newsText().textSize)
        }

        details.pager.shownPage().findViewById<View>(R.id.img_share).performClick()
        val chooser = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(server.baseUrl() + "news/2.html", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
