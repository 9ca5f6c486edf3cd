/*
 * Switches the home screen to local news, mirroring GlobalNewsClickListener but showing the local
 * icon and storing "1" as the local-data preference. The listing is refreshed, with fromDetailed
 * true whenever the activity is not on the listing screen. If the detailed view is up, its pager
 * is hidden and the progress bar shown until the refresh callback runs. The callback hides the
 * bar, copies the feed's current ids to the activity and refetches details.
 */
package com.app.navarashtra.Activities

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.app.navarashtra.Other.NEWS_DETAILED
import com.app.navarashtra.Other.NEWS_LISTING
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.R

class LocalNewsClickListener(private val homeActivity: HomeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        homeActivity.findViewById<ImageView>(R.id.img_global).visibility = View.INVISIBLE
        homeActivity.findViewById<ImageView>(R.id.img_local).visibility = View.VISIBLE
        Preferences.setLocalData(homeActivity.applicationContext,"1")

        if (homeActivity.showingFragment == NEWS_DETAILED) {
            homeActivity.newsDetailedViewFragment?.let {
                it.view?.findViewById<ViewPager>(R.id.newsViewPager)?.visibility = View.GONE
            }
            homeActivity.findViewById<ProgressBar>(R.id.mainProgressBar)?.visibility = View.VISIBLE
        }

        homeActivity.newsFeedFragment.apply {
            hideErrorMsg()
            fetchNewsListing(refresh = true, fromDetailed = (homeActivity.showingFragment != NEWS_LISTING)) {
                homeActivity.newsDetailedViewFragment?.apply {
                    homeActivity.findViewById<ProgressBar>(R.id.mainProgressBar).visibility = View.GONE
                    hideErrorMsg()
                    homeActivity.initNewsId = homeActivity.newsFeedFragment.getNewsId()
                    homeActivity.initNewsDtlsId = homeActivity.newsFeedFragment.getNewsDtlsId()
                    // toInt parses both ids as decimal integers, so they are set only after
                    // checking that neither is blank.
                    if (homeActivity.initNewsDtlsId.isNotBlank() && homeActivity.initNewsId.isNotBlank()) {
                        setNewsId(homeActivity.initNewsId.toInt())
                        setNewsDtlsId(homeActivity.initNewsDtlsId.toInt())
                    }
                    fetchNewsDetails()
                }
            }
        }
    }
}
