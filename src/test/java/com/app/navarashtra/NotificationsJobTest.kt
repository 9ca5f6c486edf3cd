/*
 * Drives the notifications inbox in the home screen against the test server. One test lists the
 * device's stories, selects two rows, deletes them and checks that the server recorded both, then
 * opens the first remaining story and pages forward and back. The other switches every category
 * off so the inbox shows its empty state.
 */
package com.app.navarashtra

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class NotificationsJobTest : AppTest() {

    @Test
    fun inboxListsSelectsDeletesOnTheServerAndOpensStoriesWithNext() {
        val device = registerDevice()
        val home = homeAtDrawerItem(8)
        assertEquals("Notifications", home.findViewById<TextView>(R.id.notificationsTitle).text)
        val list = home.findViewById<RecyclerView>(R.id.settingrv)
        waitUntil { list.adapter!!.itemCount == server.stories.size }
        assertEquals(story(1).head, headlineAt(list, 0))

        val delete = home.findViewById<View>(R.id.img_delete)
        // A long press starts selection and shows the delete icon; after that, a plain tap selects
        // a row instead of opening it.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        waitUntil { delete.visibility == View.VISIBLE }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        delete.performClick()
        waitUntil { list.adapter!!.itemCount == server.stories.size - 2 }
        assertEquals(setOf(501, 502), device.deletedIds)
        // The server words this message by count, so two ids give this plural form and one id
        // would give "Notification deleted".
        assertEquals("2 notifications deleted", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, delete.visibility)

        waitUntil { headlineAt(list, 0) == story(3).head }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = openDetails(shadowOf(home).nextStartedActivity)
        assertEquals("Notifications", details.findViewById<TextView>(R.id.tvTitle).text)
        // Pages not yet loaded read as empty headlines, so this is the opened story plus a blank
        // slot for the story after it.
        assertEquals(listOf(story(3).head, ""), details.pager.headlines())
        details.pager.currentItem = 1
        waitUntil { details.pager.headlines() == listOf("", story(4).head, "") }
        details.pager.currentItem = 0
        waitUntil { details.pager.headlines() == listOf(story(3).head, "") }
    }

    @Test
    fun emptyInboxShowsNoNotifications() {
        registerDevice().settings.replaceAll { _, _ -> "2" }
        val error = homeAtDrawerItem(8).findViewById<View>(R.id.error_screen)
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals("No Notifications", error.findViewById<TextView>(R.id.text).text)
    }
}
