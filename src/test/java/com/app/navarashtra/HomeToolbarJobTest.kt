/*
 * Exercises Home's toolbar controls: the category panel that adds a category, stores the new id
 * list and reloads the feed; the local/global toggle that flips a stored flag between 1 and 0 and
 * reloads; the first-run tutorial that swallows back presses until finished; and the version check
 * that shows an update dialog, with a cancel button only when the update is not forced.
 */
package com.app.navarashtra

import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.app.navarashtra.Other.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class HomeToolbarJobTest : AppTest() {

    @Test
    fun editingCategoriesInThePanelSavesThemAndReloadsTheFeed() {
        val home = openHome(catIds = listOf("6"))
        val feed = home.findViewById<RecyclerView>(R.id.newsfeedrv)
        // Only category 6 is chosen, and it holds one story in this fixture.
        waitUntil { feed.adapter!!.itemCount == 1 }
        home.findViewById<View>(R.id.addCategoryBtn).performClick()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.categoryExpandedView).visibility)

        val panel = home.findViewById<RecyclerView>(R.id.allCategoriesRV)
        // The row is located by the category's index in the server list, which the test takes to
        // be its position in the panel.
        val photos = server.categories.indexOfFirst { it.id == "11" }
        panel.scrollToPosition(photos)
        waitUntil { panel.findViewHolderForAdapterPosition(photos) != null }
        panel.findViewHolderForAdapterPosition(photos)!!.itemView.findViewById<View>(R.id.catName).performClick()
        // Tapping the button again closes the panel, after which the ids are saved as a comma list
        // in selection order.
        home.findViewById<View>(R.id.addCategoryBtn).performClick()

        assertEquals(View.GONE, home.findViewById<View>(R.id.categoryExpandedView).visibility)
        assertEquals("6,11", Preferences.getSelectedCategoriesIds(context))
        waitUntil { feed.adapter!!.itemCount == 2 }
        assertEquals(story(25).head, headlineAt(feed, 1))
        assertEquals(server.categories[photos].name, home.findViewById<TextView>(R.id.categoryName3).text.toString())
    }

    @Test
    fun localGlobalSwitchReloadsTheFeedInTheOtherMode() {
        val home = openHome()
        val feed = home.findViewById<RecyclerView>(R.id.newsfeedrv)
        waitUntil { feed.adapter!!.itemCount == 5 }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.img_local).visibility)

        home.findViewById<View>(R.id.img_local).performClick()
        assertEquals("0", Preferences.getLocalData(context))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.img_global).visibility)
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.img_local).visibility)
        // Global mode reorders the feed so story 2 leads; both the count and the first headline
        // are awaited because the old list also has 5 rows.
        waitUntil { feed.adapter!!.itemCount == 5 && headlineAt(feed, 0) == story(2).head }

        home.findViewById<View>(R.id.img_global).performClick()
        assertEquals("1", Preferences.getLocalData(context))
        waitUntil { headlineAt(feed, 0) == story(1).head }
    }

    @Test
    fun tutorialShowsOnFirstOpenAndBlocksBackUntilFinished() {
        val home = openHome(tutorialDone = false)
        val tutorial = home.findViewById<View>(R.id.tutorial1)
        assertEquals(View.VISIBLE, tutorial.visibility)
        home.onBackPressed()
        assertFalse(home.isFinishing)

        tutorial.findViewById<View>(R.id.next).performClick()
        // Next hides itself once the final card is shown, and Finish closes the tutorial.
        assertEquals(View.GONE, tutorial.findViewById<View>(R.id.next).visibility)
        assertEquals(View.VISIBLE, tutorial.findViewById<View>(R.id.intro3).visibility)
        tutorial.findViewById<View>(R.id.finish).performClick()
        assertEquals(View.GONE, tutorial.visibility)
        assertTrue(Preferences.isTutorialCompleted(context))
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun newerAppVersionShowsAnOptionalOrAForcedUpdateDialog() {
        // The fake server reports version 3, which the test takes as newer than the app's.
        server.latestVersion = "3"
        openHome()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val optional = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(View.VISIBLE, optional.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
        optional.dismiss()

        server.forcedUpdate = true
        openHome()
        // The earlier dialog stays the latest until the second Home shows its own, so identity
        // tells them apart.
        waitUntil { ShadowDialog.getLatestDialog() !== optional }
        val forced = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(forced.isShowing)
        assertEquals("Version 3 of the app is available, please update", forced.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun sameAppVersionShowsNoUpdateDialog() {
        val home = openHome()
        // Both loads are awaited so the app has had time to answer the version check before the
        // absence of a dialog is asserted.
        waitUntil { home.findViewById<RecyclerView>(R.id.allCategoriesRV).adapter != null }
        waitUntil { home.findViewById<RecyclerView>(R.id.newsfeedrv).adapter!!.itemCount == 5 }
        assertNull(ShadowDialog.getLatestDialog())
    }
}
