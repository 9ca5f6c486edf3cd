/*
 * Tests ChangeCityActivity started with the FROM_MAIN_ACTIVITY extra. Its city list comes from the
 * city ids and names saved in Preferences, and the saved city carries the tick. Tapping another
 * city moves the tick and saves that city's id, and back starts HomeActivity with CLEAR_TOP. The
 * refresh flag for the main listing is checked to stay unset throughout.
 */
package com.app.navarashtra

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.app.navarashtra.Activities.ChangeCityActivity
import com.app.navarashtra.Activities.HomeActivity
import com.app.navarashtra.Other.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ChangeCityJobTest : AccountTest() {

    @Test
    fun citiesShowATickOnTheChosenOneAndChoosingAnotherSavesItAndBackReloadsHome() {
        Preferences.setAllCityIds(context, ArrayList(server.cities.map { it.id }))
        Preferences.setAllCityNames(context, ArrayList(server.cities.map { it.name }))
        Preferences.setSelectedCityId(context, server.cities[0].id)
        val intent = Intent(context, ChangeCityActivity::class.java).putExtra("FROM_MAIN_ACTIVITY", true)
        val screen = Robolectric.buildActivity(ChangeCityActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.cityRV)
        val row = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView }
        // Indices of the rows whose tick is visible; exactly one is expected at any time.
        val ticked = { server.cities.indices.filter { row(it).findViewById<View>(R.id.tick).visibility == View.VISIBLE } }
        // Waits until the last row is laid out, so every row can be read.
        waitUntil { list.findViewHolderForAdapterPosition(server.cities.size - 1) != null }
        assertEquals(server.cities.map { it.name }, server.cities.indices.map { row(it).findViewById<TextView>(R.id.cityTV).text.toString() })
        assertEquals(listOf(0), ticked())

        // Tapping the city that is already chosen keeps the tick in place and leaves the refresh
        // flag unset.
        row(0).performClick()
        idleMain()
        assertEquals(listOf(0), ticked())
        assertFalse(Preferences.isRefreshMainListing(context))
        row(2).performClick()
        // The tick moves after the tap, hence the wait.
        waitUntil { ticked() == listOf(2) }
        assertEquals(server.cities[2].id, Preferences.getSelectedCityId(context))

        screen.onBackPressed()
        val home = shadowOf(screen).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // Masks the intent flags so that only CLEAR_TOP is checked and other flags may also be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        assertFalse(Preferences.isRefreshMainListing(context))
    }
}
