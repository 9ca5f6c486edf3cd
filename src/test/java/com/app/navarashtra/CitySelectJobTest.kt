/*
 * Tests the first-run CitySelectActivity. It loads the category grid and the city spinner from the
 * server, refuses to go on without a city, and saves the chosen categories and city to
 * Preferences. It then starts Home and caches every category in the database. Two tests run its
 * setup while the server is down. A closed port shows "No Internet Connection", and retry loads
 * the grid once the server is back. A port that accepts connections but never answers shows
 * "Server Issue".
 */
package com.app.navarashtra

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.app.navarashtra.Activities.CitySelectActivity
import com.app.navarashtra.Activities.HomeActivity
import com.app.navarashtra.Database.EDatabase
import com.app.navarashtra.Model.CityData
import com.app.navarashtra.Other.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CitySelectJobTest : AppTest() {

    @Test
    fun choosingCategoriesAndCitySavesThemCachesCategoriesAndOpensHome() {
        val activity = Robolectric.buildActivity(CitySelectActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.category_rv)
        // Waits for row 2, the last row the test taps.
        waitUntil { grid.findViewHolderForAdapterPosition(2) != null }
        assertEquals(server.categories.size, grid.adapter!!.itemCount)

        // Going on with no city chosen only shows a toast and starts nothing.
        activity.findViewById<View>(R.id.img_select_category).performClick()
        assertEquals("Select a city to proceed....", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // Each tap flips that category's selection, and its tick is awaited before the next tap.
        for (position in listOf(1, 2)) {
            grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.categoryCard).performClick()
            waitUntil {
                grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.categoryTick).visibility == View.VISIBLE
            }
        }
        val spinner = activity.findViewById<Spinner>(R.id.city_spinner)
        // One more entry than there are cities: position 0 is no city, so position 2 maps to the
        // second city, cities[1].
        assertEquals(server.cities.size + 1, spinner.adapter.count)
        spinner.setSelection(2)
        activity.findViewById<View>(R.id.img_select_category).performClick()

        // Ids and names are stored as comma-joined strings in grid order, 1 then 2.
        assertEquals("${server.categories[1].id},${server.categories[2].id}", Preferences.getSelectedCategoriesIds(context))
        assertEquals("${server.categories[1].name},${server.categories[2].name}", Preferences.getSelectedCategoriesNames(context))
        assertEquals((spinner.getItemAtPosition(2) as CityData).catId, Preferences.getSelectedCityId(context))
        assertEquals(server.cities[1].id, Preferences.getSelectedCityId(context))
        assertTrue(Preferences.isCatSelectedFirstTime(context))
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Caching may finish after Home starts, so the table is polled off the main thread.
        waitUntil { offMain { EDatabase.getInstance(context).categoryDao().getAll() }.size == server.categories.size }
    }

    @Test
    fun unreachableServerShowsErrorScreenAndRetryLoads() {
        // Built but not yet set up, so onCreate runs only while the server is down.
        val activity = Robolectric.buildActivity(CitySelectActivity::class.java)
        val errorScreen = { activity.get().findViewById<View>(R.id.error_screen) }
        whileServerDown {
            activity.setup()
            waitUntil { errorScreen().visibility == View.VISIBLE }
            assertEquals("No Internet Connection", errorScreen().findViewById<TextView>(R.id.text).text.toString())
        }
        // The server is back on the same port by now, so the retry can reach it.
        activity.get().findViewById<View>(R.id.refreshBtn).performClick()
        waitUntil { activity.get().findViewById<RecyclerView>(R.id.category_rv).adapter?.itemCount == server.categories.size }
        assertEquals(View.GONE, errorScreen().visibility)
    }

    @Test
    fun serverThatNeverAnswersShowsServerIssue() {
        val activity = Robolectric.buildActivity(CitySelectActivity::class.java)
        // A socket listens on the port, so connections are made but no answer ever arrives.
        whileServerDown(stalled = true) {
            activity.setup()
            val errorScreen = activity.get().findViewById<View>(R.id.error_screen)
            waitUntil { errorScreen.visibility == View.VISIBLE }
            assertEquals("Server Issue", errorScreen.findViewById<TextView>(R.id.text).text.toString())
        }
    }
}
