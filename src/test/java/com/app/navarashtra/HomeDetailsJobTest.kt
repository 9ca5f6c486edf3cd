/*
 * Opens stories from Home's feed into its detail pager and checks which pages the pager builds
 * around the story: a blank placeholder on each side that has a neighbour in the feed, none past
 * the feed's end, and just the story when the feed holds only one. Moving to a placeholder loads
 * that neighbour and rebuilds the pages around it.
 */
package com.app.navarashtra

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.app.navarashtra.Activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeDetailsJobTest : AppTest() {

    /** Headlines of the pager's pages in order; the placeholder pages around a story are empty. */
    private fun pages(home: HomeActivity): List<String> {
        val pager = home.findViewById<ViewPager>(R.id.newsViewPager)
        // Children are sorted by their left edge because the pager's child order need not match
        // page order.
        return (0 until pager.childCount).map { pager.getChildAt(it) }.sortedBy { it.left }
            .map { it.findViewById<TextView>(R.id.news_head).text.toString() }
    }

    @Test
    fun tappingAStoryOpensItsDetailsAndSwipingLoadsTheNextOne() {
        val home = openHome()
        val feed = home.findViewById<RecyclerView>(R.id.newsfeedrv)
        waitUntil { feed.adapter!!.itemCount == 5 }
        headlineAt(feed, 0)
        feed.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.newsFeedCard).performClick()
        waitUntil { pages(home) == listOf(story(1).head, "") }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.img_detailview).visibility)
        assertShowsServerPicture(home.findViewById<ViewPager>(R.id.newsViewPager).shownPage().findViewById(R.id.detail_image))

        home.findViewById<ViewPager>(R.id.newsViewPager).currentItem = 1
        // Landing on the blank right page makes story 4 the new centre page, with blanks on both
        // sides and current item 1.
        waitUntil { pages(home) == listOf("", story(4).head, "") }
        assertEquals(1, home.findViewById<ViewPager>(R.id.newsViewPager).currentItem)

        home.findViewById<ViewPager>(R.id.newsViewPager).currentItem = 0
        // Going back to the left blank brings story 1 back as the first page, since nothing
        // precedes it.
        waitUntil { pages(home) == listOf(story(1).head, "") }
    }

    @Test
    fun listDetailToggleOpensTheFeedsFirstStory() {
        val home = openHome()
        val feed = home.findViewById<RecyclerView>(R.id.newsfeedrv)
        waitUntil { feed.adapter!!.itemCount == 5 }
        home.findViewById<View>(R.id.img_list).performClick()
        waitUntil { pages(home) == listOf(story(1).head, "") }
        home.findViewById<View>(R.id.img_detailview).performClick()
        waitUntil { home.findViewById<RecyclerView>(R.id.newsfeedrv)?.adapter?.itemCount == 5 }
    }

    @Test
    fun detailPagesHaveNoNextPageAtTheFeedsEndAndOnlyTheStoryWhenItIsAlone() {
        fun openStory(catIds: List<String>, position: Int): HomeActivity {
            val home = openHome(catIds)
            val feed = home.findViewById<RecyclerView>(R.id.newsfeedrv)
            headlineAt(feed, position)
            feed.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.newsFeedCard).performClick()
            return home
        }
        // With categories 6 and 27 the feed's second row is its last, story 9, so no page follows
        // it.
        val last = openStory(listOf("6", "27"), 1)
        waitUntil { pages(last) == listOf("", story(9).head) }
        assertEquals(1, last.findViewById<ViewPager>(R.id.newsViewPager).currentItem)

        val alone = openStory(listOf("6"), 0)
        waitUntil { pages(alone) == listOf(story(1).head) }
    }
}
