/*
 * Walks each row of Home's navigation drawer and checks where it leads: rows 2, 3, 5, 6 and 7 put
 * a category listing into the fragment container with their title, row 8 the notifications list
 * and row 0 the news feed, while rows 1, 4, 9 and 11 start their own activities and row 10 sends a
 * view intent for the e-paper page.
 */
package com.app.navarashtra

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.app.navarashtra.Activities.ChangeCityActivity
import com.app.navarashtra.Activities.HomeActivity
import com.app.navarashtra.Activities.LoginRegisterActivity
import com.app.navarashtra.Activities.MyBookmarksActivity
import com.app.navarashtra.Activities.SettingActivity
import com.app.navarashtra.Fragments.CategoriesListingFragment
import com.app.navarashtra.Fragments.NewsFeedFragment
import com.app.navarashtra.Fragments.NotificationsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class DrawerJobTest : AppTest() {

    private fun shown(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.fragment_container)

    @Test
    fun drawerItemsOpenTheirScreens() {
        val home = openHome()
        home.findViewById<View>(R.id.navigation_drawer_btn).performClick()
        // Opening the drawer fills its list; twelve rows means positions 0 through 11, and every
        // one of them is tapped below.
        assertEquals(12, home.findViewById<RecyclerView>(R.id.navRecyclerView).adapter!!.itemCount)

        for ((position, title) in listOf(2 to "Desh", 3 to "Vedesh", 5 to "News in Brief", 6 to "Live News", 7 to "Offline Story")) {
            tapDrawer(home, position)
            assertTrue(shown(home) is CategoriesListingFragment)
            assertEquals(title, home.findViewById<TextView>(R.id.notificationsTitle).text.toString())
        }
        tapDrawer(home, 8)
        assertTrue(shown(home) is NotificationsFragment)
        assertEquals("Notifications", home.findViewById<TextView>(R.id.notificationsTitle).text.toString())
        tapDrawer(home, 0)
        assertTrue(shown(home) is NewsFeedFragment)

        val started = mapOf(1 to MyBookmarksActivity::class.java, 4 to ChangeCityActivity::class.java,
            9 to LoginRegisterActivity::class.java, 11 to SettingActivity::class.java)
        for ((position, screen) in started) {
            tapDrawer(home, position)
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
        // The login prompt toast is read once after the loop, so this test does not pin which of
        // the four rows raised it.
        assertEquals("Please login first", ShadowToast.getTextOfLatestToast())
        tapDrawer(home, 10)
        val epaper = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, epaper.action)
        assertEquals("http://epaper.example/", epaper.dataString)
    }
}
