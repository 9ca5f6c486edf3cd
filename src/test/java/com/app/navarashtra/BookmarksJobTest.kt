/*
 * Tests bookmarking through the app's screens. A bookmark icon on a news detail page adds or
 * removes the story's id both in Preferences and in the database's bookmark table.
 * MyBookmarksActivity lists, deletes, opens and clears those bookmarks. storedIds reads the table
 * off the main thread, and the tests poll it because the writes land after the click returns.
 * touch imitates a finger with raw MotionEvents.
 */
package com.app.navarashtra

import android.os.SystemClock
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.navarashtra.Activities.MyBookmarksActivity
import com.app.navarashtra.Adapters.BookmarkDetailedViewAdapter
import com.app.navarashtra.Database.EDatabase
import com.app.navarashtra.Other.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class BookmarksJobTest : AppTest() {

    private fun storedIds() = offMain { EDatabase.getInstance(context).bookmarkDao().getAll() }.map { it.newsId }

    /**
     * Builds a new detail screen for the story on each call, so the icon reflects whatever is
     * stored at that moment.
     */
    private fun bookmarkIcon(story: Int): ImageView =
        openDetails(detailsIntent(story, "FROM_CATEGORY_LISTING")).pager.shownPage().findViewById(R.id.bookmark)

    /** Sends the list a finger's touch events, each an action at an x, all at the height y. */
    private fun touch(list: View, vararg events: Pair<Int, Float>, y: Float) {
        // All events of one gesture share a single down time; each event's own time is the current
        // uptime.
        val downTime = SystemClock.uptimeMillis()
        for ((action, x) in events) list.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0))
        // Lets the list's handlers run before the caller checks anything.
        idleMain()
    }

    @Test
    fun bookmarksAreListedNewestFirstDeletedOpenedInTheirPagerAndCleared() {
        bookmarkIcon(2).performClick()
        bookmarkIcon(7).performClick()
        // Stored in tap order, 2 then 7, and the screen must list 7 above 2.
        waitUntil { storedIds() == listOf(2L, 7L) }

        val screen = Robolectric.buildActivity(MyBookmarksActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.bookmark_rv)
        waitUntil { list.adapter != null }
        assertEquals(story(7).head, headlineAt(list, 0))
        assertEquals(story(2).head, headlineAt(list, 1))

        // A finger swipes the row to the left, then taps the Delete that shows at its end.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // 10 px in from the row's right edge, at its vertical middle.
        val (end, y) = row.right - 10f to row.top + row.height / 2f
        // The finger moves 40 px and then 200 px to the left, and lifts 200 px from where it came
        // down.
        touch(list, MotionEvent.ACTION_DOWN to end, MotionEvent.ACTION_MOVE to end - 40, MotionEvent.ACTION_MOVE to end - 200,
            MotionEvent.ACTION_UP to end - 200, y = y)
        // A second tap at the starting x lands on the Delete that now shows there. Row 0 held
        // story 7, so only 2 should remain.
        touch(list, MotionEvent.ACTION_DOWN to end, MotionEvent.ACTION_UP to end, y = y)
        waitUntil { storedIds() == listOf(2L) }
        // The Preferences copy is a comma-joined string of ids and must drop 7 as well.
        assertEquals("2", Preferences.getBookmarkIds(context))
        waitUntil { list.adapter!!.itemCount == 1 && headlineAt(list, 0) == story(2).head }

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.newsFeedCard).performClick()
        // The bookmarks screen's tap opens a pager from the bookmark-specific adapter, holding
        // only the one remaining story.
        val pager = openDetails(shadowOf(screen).nextStartedActivity).pager
        assertTrue(pager.adapter is BookmarkDetailedViewAdapter)
        assertEquals(listOf(story(2).head), pager.headlines())

        // Clear-all asks for confirmation, and the positive button confirms it.
        screen.findViewById<View>(R.id.bookmarkll).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val empty = screen.findViewById<View>(R.id.error_screen)
        waitUntil { empty.visibility == View.VISIBLE }
        assertEquals("No Bookmarks", empty.findViewById<TextView>(R.id.text).text)
        assertEquals(emptyList<Long>(), storedIds())
        assertEquals("", Preferences.getBookmarkIds(context))
    }

    @Test
    fun iconAddsAndRemovesTheStorysIdKeepingTheOthers() {
        // An unrelated id 9 is seeded so the test can see the icon append 2 and later remove only
        // 2.
        Preferences.setBookmarkIds(context, arrayListOf("9"))
        val icon = bookmarkIcon(2)
        icon.performClick()
        // Preferences change at once on click, while the database write is awaited below.
        assertEquals("9,2", Preferences.getBookmarkIds(context))
        // A red drawable marks a bookmarked story and a grey one an unmarked story.
        assertEquals(R.drawable.ic_bookmarkred_bottom, shadowOf(icon.drawable).createdFromResId)
        waitUntil { storedIds() == listOf(2L) }

        // A new page reads the stored ids: the story shows as bookmarked and a tap removes it.
        val again = bookmarkIcon(2)
        assertEquals(R.drawable.ic_bookmarkred_bottom, shadowOf(again.drawable).createdFromResId)
        again.performClick()
        assertEquals("9", Preferences.getBookmarkIds(context))
        assertEquals(R.drawable.ic_bookmarkgrey_bottom, shadowOf(again.drawable).createdFromResId)
        waitUntil { storedIds().isEmpty() }
    }
}
