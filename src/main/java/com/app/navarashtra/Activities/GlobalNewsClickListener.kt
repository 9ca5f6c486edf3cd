package com.app.navarashtra.Activities

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.R

class GlobalNewsClickListener(private val activity: HomeActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.findViewById<ImageView>(R.id.img_global).visibility = View.VISIBLE
        activity.findViewById<ImageView>(R.id.img_local).visibility = View.INVISIBLE
        // Stores "0" as the local-news preference. LocalNewsClickListener writes "1" through the
        // same setter.
        Preferences.setLocalData(activity.applicationContext, "0")

        // When showingFragment is 1, the pager is hidden and the progress bar is shown; the
        // callback below hides the bar again.
        if (activity.showingFragment == 1) {
            activity.newsDetailedViewFragment?.let {
                it.view?.findViewById<ViewPager>(R.id.newsViewPager)?.visibility = View.GONE
            }
            activity.findViewById<ProgressBar>(R.id.mainProgressBar)?.visibility = View.VISIBLE
        }

        activity.newsFeedFragment.apply {
            hideErrorMsg()
            // fromDetailed is true for any showingFragment other than 0.
            fetchNewsListing(refresh = true, fromDetailed =
                (this@GlobalNewsClickListener.activity.showingFragment != 0)
            ) {
                this@GlobalNewsClickListener.activity.newsDetailedViewFragment?.apply {
                    this@GlobalNewsClickListener.activity.findViewById<ProgressBar>(R.id.mainProgressBar).visibility =
                        View.GONE
                    hideErrorMsg()
                    this@GlobalNewsClickListener.activity.initNewsId = this@GlobalNewsClickListener.activity.newsFeedFragment.getNewsId()
                    this@GlobalNewsClickListener.activity.initNewsDtlsId = this@GlobalNewsClickListener.activity.newsFeedFragment.getNewsDtlsId()
                    // The ids are converted only when both are non-blank, and toInt throws if
                    // either holds a non-numeric string.
                    if (this@GlobalNewsClickListener.activity.initNewsDtlsId.isNotBlank() && this@GlobalNewsClickListener.activity.initNewsId.isNotBlank()) {
                        setNewsId(this@GlobalNewsClickListener.activity.initNewsId.toInt())
                        setNewsDtlsId(this@GlobalNewsClickListener.activity.initNewsDtlsId.toInt())
                    }
                    fetchNewsDetails()
                }
            }
        }
    }
}
