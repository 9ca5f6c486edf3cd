package com.app.navarashtra.Activities

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.R

class LocalNewsClickListener(private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.findViewById<ImageView>(R.id.img_global).visibility = View.INVISIBLE
        activity.findViewById<ImageView>(R.id.img_local).visibility = View.VISIBLE
        // Stores "1" as the local-news preference. GlobalNewsClickListener writes "0" through the
        // same setter.
        Preferences.setLocalData(activity.applicationContext,"1")

        // When showingFragment is 1, the detail pager is hidden and the main progress bar is shown
        // until the listing callback below hides it again.
        if (activity.showingFragment == 1) {
            activity.newsDetailedViewFragment?.let {
                it.view?.findViewById<ViewPager>(R.id.newsViewPager)?.visibility = View.GONE
            }
            activity.findViewById<ProgressBar>(R.id.mainProgressBar)?.visibility = View.VISIBLE
        }

        activity.newsFeedFragment.apply {
            hideErrorMsg()
            fetchNewsListing(refresh = true, fromDetailed = (this@LocalNewsClickListener.activity.showingFragment != 0)) {
                this@LocalNewsClickListener.activity.newsDetailedViewFragment?.apply {
                    this@LocalNewsClickListener.activity.findViewById<ProgressBar>(R.id.mainProgressBar).visibility = View.GONE
                    hideErrorMsg()
                    this@LocalNewsClickListener.activity.initNewsId = this@LocalNewsClickListener.activity.newsFeedFragment.getNewsId()
                    this@LocalNewsClickListener.activity.initNewsDtlsId = this@LocalNewsClickListener.activity.newsFeedFragment.getNewsDtlsId()
                    // The ids are converted only when both are non-blank, otherwise the fragment
                    // keeps its previous ids. toInt still throws on a non-numeric string.
                    if (this@LocalNewsClickListener.activity.initNewsDtlsId.isNotBlank() && this@LocalNewsClickListener.activity.initNewsId.isNotBlank()) {
                        setNewsId(this@LocalNewsClickListener.activity.initNewsId.toInt())
                        setNewsDtlsId(this@LocalNewsClickListener.activity.initNewsDtlsId.toInt())
                    }
                    fetchNewsDetails()
                }
            }
        }
    }
}
