/*
 * Tests the per-category news list on Home, reached through drawer rows. The list loads five
 * stories per page and fetches the next page when its last row is shown. It stops at a page the
 * server answers with status "0", starts again at page one on pull to refresh, and loads through
 * the retry button after an unreachable server. Each check waits on item counts, because pages
 * arrive after the calls return.
 */
package com.app.navarashtra

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.app.navarashtra.Activities.NewsDetailedActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CategoryListingJobTest : AppTest() {

    private fun listing(home: android.app.Activity): RecyclerView = home.findViewById(R.id.categoryListingRV)

    @Test
    fun deshListsItsStoriesPageByPageAndOpensThemWithNextSwipe() {
        // Drawer row 2 leads to Desh, as the title check below confirms.
        val home = homeAtDrawerItem(2)
        val list = listing(home)
        // The first page holds five of Desh's seven stories.
        waitUntil { list.adapter!!.itemCount == 5 }
        assertEquals("Desh", home.findViewById<TextView>(R.id.notificationsTitle).text)
        // Desh (type 101) holds stories 1, 2, 7, 11, 15, 21, 23.
        assertEquals(story(1).head, headlineAt(list, 0))
        // Showing row 4, the last of page one, requests page two, which adds the remaining two
        // stories.
        list.scrollToPosition(4)
        waitUntil { list.adapter!!.itemCount == 7 }
        list.scrollToPosition(5)
        // Row 5 holds Desh's sixth story, 21.
        assertEquals(story(21).head, headlineAt(list, 5))

        list.scrollToPosition(0)
        headlineAt(list, 0)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(NewsDetailedActivity::class.java.name, intent.component!!.className)
        val details = openDetails(intent)
        assertEquals("Desh", details.findViewById<TextView>(R.id.tvTitle).text)
        // The detail pager starts with the tapped story and an empty slot after it.
        assertEquals(listOf(story(1).head, ""), details.pager.headlines())
        details.pager.currentItem = 1
        // Moving to slot 1 shows story 2 with an empty slot on each side.
        waitUntil { details.pager.headlines() == listOf("", story(2).head, "") }
        assertEquals(1, details.pager.currentItem)
    }

    @Test
    fun theEndOfTheLastPageKeepsTheStoriesAndRefreshStartsAgainAtPageOne() {
        val home = homeAtDrawerItem(2)
        val list = listing(home)
        waitUntil { list.adapter!!.itemCount == 5 }
        list.scrollToPosition(4)
        waitUntil { list.adapter!!.itemCount == 7 }
        // The last row asks for a third page, which the server answers with status "0".
        list.scrollToPosition(6)
        headlineAt(list, 6)
        // The bottom progress bar hides once the answer to the third request arrives; the count
        // stays at 7 and no error screen shows.
        waitUntil { home.findViewById<View>(R.id.bottomProgress).visibility == View.GONE }
        assertEquals(7, list.adapter!!.itemCount)
        assertEquals(View.GONE, home.findViewById<View>(R.id.error_screen).visibility)

        // Pull to refresh replaces the list with page one (the end of it then asks for page two again).
        val counts = mutableListOf<Int>()
        // Records the item count at each full data change, so the first count after the pull can
        // be checked.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { counts += list.adapter!!.itemCount }
        })
        pullToRefresh(list)
        // The first change after the pull holds page one's five stories, even if page two later
        // adds more.
        waitUntil { counts.firstOrNull() == 5 }
    }

    @Test
    fun unreachableServerShowsNoInternetAndRetryLoadsTheListing() {
        lateinit var home: android.app.Activity
        whileServerDown {
            // Drawer row 3 leads to Vedesh.
            home = homeAtDrawerItem(3)
            waitUntil { home.findViewById<View>(R.id.error_screen).visibility == View.VISIBLE }
            assertEquals("No Internet Connection", home.findViewById<TextView>(R.id.text).text)
        }
        // The server is back on the same port, so retry loads the first page.
        home.findViewById<View>(R.id.refreshBtn).performClick()
        waitUntil { listing(home).adapter!!.itemCount == 5 }
        // Vedesh (type 102) starts with story 3.
        assertEquals(story(3).head, headlineAt(listing(home), 0))
        assertEquals(View.GONE, home.findViewById<View>(R.id.error_screen).visibility)
    }
}
