package com.app.navarashtra

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.app.navarashtra.Activities.HomeActivity
import com.app.navarashtra.Activities.NewsDetailedActivity
import com.app.navarashtra.Other.Preferences
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** NewsDetailedActivity's page shapes: the story with a blank page on each side that has a neighbour. */
class DetailsPagesTest : AppTest() {

    private fun inboxPages(story: Int, vararg onCategories: String, deleted: Int? = null): ViewPager {
        val device = NewsServer.Device().apply {
            userNotifyId = 7
            notifyToken = "t"
            onCategories.forEach { settings[it] = "1" }
            deleted?.let { deletedIds.add(it) }
        }
        server.devices[7] = device
        Preferences.setUserNotifyID(context, 7)
        return openDetails(detailsIntent(story, "FROM_NOTIFICATIONS")).pager
    }

    @Test
    fun pagesFollowTheStorysNeighboursInTheInbox() {
        // Inbox with categories 6 and 2 on: stories 1, 2, 14, 15.
        inboxPages(2, "6", "2").let {
            assertEquals(listOf("", story(2).head, ""), it.headlines())
            assertEquals(1, it.currentItem)
        }
        inboxPages(15, "6", "2").let {
            assertEquals(listOf("", story(15).head), it.headlines())
            assertEquals(1, it.currentItem)
        }
        inboxPages(1, "6", "2").let {
            assertEquals(listOf(story(1).head, ""), it.headlines())
            assertEquals(0, it.currentItem)
        }
        inboxPages(1, "6", deleted = 514).let {
            assertEquals(listOf(story(1).head), it.headlines())
            assertEquals(0, it.currentItem)
        }
    }
}

fun AppTest.detailsIntent(story: Int, mode: String) = Intent(context, NewsDetailedActivity::class.java)
    .putExtra("NEWS_ID", story.toString())
    .putExtra("NEWS_DETAILS_ID", (500 + story).toString())
    .putExtra(mode, true)

val NewsDetailedActivity.pager: ViewPager get() = findViewById(R.id.newsViewPager)

/** Starts NewsDetailedActivity and waits until its pages are set. */
fun AppTest.openDetails(intent: Intent): NewsDetailedActivity =
    Robolectric.buildActivity(NewsDetailedActivity::class.java, intent).setup().get()
        .also { activity -> waitUntil { activity.pager.adapter != null } }

/** The headline of each page as the pager's adapter builds it ("" on a blank page). */
fun ViewPager.headlines(): List<String> = (0 until adapter!!.count).map {
    (adapter!!.instantiateItem(FrameLayout(context), it) as View).findViewById<TextView>(R.id.news_head).text.toString()
}

/** The page on screen. */
fun ViewPager.shownPage(): View {
    val head = headlines()[currentItem]
    return (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.news_head).text.toString() == head }
}

/** Starts Home and taps the drawer row at the position. */
fun AppTest.homeAtDrawerItem(position: Int): HomeActivity = openHome().also { tapDrawer(it, position) }
