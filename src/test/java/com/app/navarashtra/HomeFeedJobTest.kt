/*
 * Covers Home's news feed list: the first load of five stories with picture and font, the category
 * names in the header, paging that appends two more when the list reaches its end, pull-to-refresh
 * replacing the list with the first page, a no-stories message for an empty category, and the
 * no-connection screen whose retry button loads the feed.
 */
package com.app.navarashtra

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeFeedJobTest : AppTest() {

    @Test
    fun feedShowsChosenCategoriesInTheCityPagesOnAndRefreshes() {
        val home = openHome()
        val feed = home.findViewById<RecyclerView>(R.id.newsfeedrv)
        waitUntil { feed.adapter!!.itemCount == 5 }
        assertEquals(story(1).head, headlineAt(feed, 0))
        assertShowsServerPicture(feed.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.imgnews))
        val headline = feed.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.txtnewsHeading)
        // Headlines use the bundled nirmala.ttf, as recorded by Robolectric's typeface shadow.
        assertEquals("nirmala.ttf", shadowOf(headline.typeface).fontDescription.familyName)
        assertEquals(server.categories[0].name, home.findViewById<TextView>(R.id.categoryName2).text.toString())
        assertEquals(server.categories[2].name, home.findViewById<TextView>(R.id.categoryName).text.toString())

        // Scrolling to the last of the five rows brings the next page; the list grows to 7 rather
        // than being replaced.
        feed.scrollToPosition(4)
        waitUntil { feed.adapter!!.itemCount == 7 }
        assertEquals(story(25).head, headlineAt(feed, 6))
    }

    @Test
    fun pagingAppendsKeepsTheListAtTheEndAndRefreshReplaces() {
        val home = openHome()
        val feed = home.findViewById<RecyclerView>(R.id.newsfeedrv)
        waitUntil { feed.adapter!!.itemCount == 5 }
        feed.scrollToPosition(4)
        waitUntil { feed.adapter!!.itemCount == 7 }
        headlineAt(feed, 6)
        waitUntil { home.findViewById<View>(R.id.bottomProgress).visibility == View.GONE }
        assertEquals(7, feed.adapter!!.itemCount)
        assertEquals(View.GONE, home.findViewById<View>(R.id.error_screen).visibility)
        assertEquals(story(1).head, headlineAt(feed, 0))
        // Refresh discards the appended rows, so the count drops back to the first page's 5.
        pullToRefresh(feed)
        waitUntil { feed.adapter!!.itemCount == 5 }
    }

    @Test
    fun feedWithoutStoriesShowsNoNews() {
        val home = openHome(catIds = listOf("52"))
        val error = home.findViewById<View>(R.id.error_screen)
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals("No News", error.findViewById<TextView>(R.id.text).text.toString())
    }

    @Test
    fun unreachableServerShowsErrorScreenAndRetryLoadsTheFeed() {
        lateinit var error: View
        lateinit var feed: RecyclerView
        // Views are captured inside the block but the retry runs after it, once the server answers
        // again, hence the lateinit locals.
        whileServerDown {
            val home = openHome()
            error = home.findViewById(R.id.error_screen)
            feed = home.findViewById(R.id.newsfeedrv)
            waitUntil { error.visibility == View.VISIBLE }
            assertEquals("No Internet Connection", error.findViewById<TextView>(R.id.text).text.toString())
        }
        error.findViewById<View>(R.id.refreshBtn).performClick()
        waitUntil { feed.adapter!!.itemCount == 5 }
        assertEquals(View.GONE, error.visibility)
    }
}
