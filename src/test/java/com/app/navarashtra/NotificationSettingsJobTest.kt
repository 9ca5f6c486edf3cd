/*
 * Checks NotificationSettingsActivity's switch list against the fake server: row 0 is All
 * Notifications and each later row a server category in order, every row starts on, and each tap
 * is awaited until the device's settings on the server, the app's idle state and the switches
 * agree. Turning a category off stores "2" for it on the server and turns the All row off; turning
 * every category back on turns All on again.
 */
package com.app.navarashtra

import android.support.v7.widget.RecyclerView
import android.widget.Switch
import android.widget.TextView
import com.app.navarashtra.Activities.NotificationSettingsActivity
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/**
 * A tall screen keeps every row laid out at once, so each row's view holder can be read without
 * scrolling.
 */
@Config(qualifiers = "h1500dp")
class NotificationSettingsJobTest : AppTest() {

    private lateinit var list: RecyclerView
    private lateinit var device: NewsServer.Device

    /** The device registered at the splash screen, then the settings list as loaded. */
    private fun openSettings() {
        device = registerDevice()
        val screen = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        list = screen.findViewById(R.id.settingrv)
        waitUntil { list.findViewHolderForAdapterPosition(server.categories.size) != null }
    }

    private fun switch(row: Int) = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<Switch>(R.id.nav_setting_switch)

    /** Which rows are on, "All Notifications" first. */
    private fun onRows() = (0..server.categories.size).filter { switch(it).isChecked }

    private fun allRows() = (0..server.categories.size).toList()

    /** Taps the row's switch and waits until the server has the change, its answer has run, and the rows read as expected. */
    private fun tap(row: Int, expected: List<Int>) {
        switch(row).performClick()
        // Row r is category r-1, so server values of "1" map back to rows by adding one; row 0 is
        // removed from the expected rows since All is not stored per category.
        waitUntil { server.categories.indices.filter { device.settings[server.categories[it].id] == "1" }.map { it + 1 } == expected - 0 }
        waitUntil { appIdle() }
        waitUntil { onRows() == expected }
    }

    @Test
    fun switchingACategoryOffUpdatesTheServerAndTurnsTheAllRowOff() {
        openSettings()
        val titles = (0..server.categories.size).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.nav_setting_title).text.toString()
        }
        assertEquals(listOf("All Notifications") + server.categories.map { it.name }, titles)
        assertEquals(allRows(), onRows())

        tap(2, allRows() - listOf(0, 2))
        assertEquals("2", device.settings[server.categories[1].id])
        assertEquals(server.categories.size - 1, device.settings.values.count { it == "1" })
    }

    @Test
    fun theAllRowAndTheCategoryRowsStayInStep() {
        openSettings()
        tap(0, emptyList())
        assertEquals(setOf("2"), device.settings.values.toSet())

        tap(0, allRows())
        tap(5, allRows() - listOf(0, 5))
        tap(3, allRows() - listOf(0, 3, 5))
        tap(5, allRows() - listOf(0, 3))
        tap(3, allRows())
        assertEquals(setOf("1"), device.settings.values.toSet())
    }
}
