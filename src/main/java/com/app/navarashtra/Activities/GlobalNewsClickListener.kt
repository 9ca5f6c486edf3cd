/*
 * Switches the home screen to global news: it shows the global icon, stores "0" as the local-data
 * preference and refreshes the feed fragment's listing. If the detailed view is showing, its pager
 * is hidden and the main progress bar shown until the listing's completion callback runs. That
 * callback hides the bar, copies the feed's current news ids into the activity and refetches
 * details. LocalNewsClickListener follows the same path with "1".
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

class GlobalNewsClickListener(private val homeActivity: HomeActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        homeActivity.findViewById<ImageView>(R.id.img_global).visibility = View.VISIBLE
        homeActivity.findViewById<ImageView>(R.id.img_local).visibility = View.INVISIBLE
        Preferences.setLocalData(homeActivity.applicationContext, "0")

        // The pager is hidden during the reload so the old details stay off screen until the
        // callback fetches new ones.
        if (homeActivity.showingFragment == NEWS_DETAILED) {
            homeActivity.newsDetailedViewFragment?.let {
                it.view?.findViewById<ViewPager>(R.id.newsViewPager)?.visibility = View.GONE
            }
            homeActivity.findViewById<ProgressBar>(R.id.mainProgressBar)?.visibility = View.VISIBLE
        }

        homeActivity.newsFeedFragment.apply {
            hideErrorMsg()
            // fromDetailed is true for any showingFragment other than 0.
            fetchNewsListing(refresh = true, fromDetailed =
                (homeActivity.showingFragment != NEWS_LISTING)
            ) {
                homeActivity.newsDetailedViewFragment?.apply {
                    homeActivity.findViewById<ProgressBar>(R.id.mainProgressBar).visibility =
                        View.GONE
                    hideErrorMsg()
                    homeActivity.initNewsId = homeActivity.newsFeedFragment.getNewsId()
                    homeActivity.initNewsDtlsId = homeActivity.newsFeedFragment.getNewsDtlsId()
                    // Ids reach the details fragment only when both are non-blank; otherwise
                    // fetchNewsDetails runs without new ids being set.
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
