/*
 * Opens and closes the category editing panel on HomeActivity, using the activity's secondClick
 * and catChanged fields as shared state between clicks. The first click rotates the add button,
 * slides the panel in and sets secondClick. The next click reloads only if catChanged is set: it
 * rebuilds the category list through setUpCategories, saves the chosen ids and names to
 * Preferences, and refetches the feed. When a detailed fragment exists, it also reloads that
 * fragment's article. It then hides the panel and clears secondClick, so clicks alternate between
 * opening and closing.
 */
package com.app.navarashtra.Activities

import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import com.app.navarashtra.Other.NEWS_DETAILED
import com.app.navarashtra.Other.NEWS_LISTING
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.R

class HomeActivityCategoryClickListener(private val homeActivity: HomeActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {

        // The adapter is refreshed from the activity's list on every click, whether the panel is
        // opening or closing.
        homeActivity.allCategoriesAdapter.updateData(homeActivity.categoriesIncludingSelectedList)

        // Load animations
        homeActivity.slideOutTopAnim = AnimationUtils.loadAnimation(
            homeActivity.applicationContext,
            R.anim.slide_out_top
        )

        homeActivity.slideInTopAnim =
            AnimationUtils.loadAnimation(homeActivity.applicationContext, R.anim.slide_in_top)


        // Set Visibility for second button click
        if (!homeActivity.secondClick) {

            // A 45 degree rotation marks the panel as open; the close branch puts it back to 0.
            homeActivity.findViewById<ImageView>(R.id.addCategoryBtn).rotation = 45f

            homeActivity.findViewById<View>(R.id.categoryExpandedView)
                .setAnimation(homeActivity.slideInTopAnim)
            homeActivity.findViewById<View>(R.id.categoryExpandedView).visibility = View.VISIBLE
            // With secondClick set, the next click takes the closing branch below.
            homeActivity.secondClick = true

        } else {

            if (homeActivity.catChanged) {
                // While the feed reloads, the detailed pager is hidden behind the main progress
                // bar; the fetch callback hides the bar again.
                if (homeActivity.showingFragment == NEWS_DETAILED) {
                    // Hide the detailed view first
                    val detailedViewPager = homeActivity.newsDetailedViewFragment!!.view!!.findViewById<ViewPager>(R.id.newsViewPager)
                    detailedViewPager.visibility = View.GONE

                    // Show the main progress bar
                    val mainProgressBar = homeActivity.findViewById<ProgressBar>(R.id.mainProgressBar)
                    mainProgressBar.visibility = View.VISIBLE
                }

                //If category changed clear all the categories data
                homeActivity.categoriesIncludingSelectedList.clear()
                // The list was just cleared, so the adapter refresh, saving and feed fetch all
                // wait in this callback until setUpCategories has rebuilt it.
                homeActivity.setUpCategories {

                    homeActivity.allCategoriesAdapter.updateData(homeActivity.categoriesIncludingSelectedList)

                    // Save the categories given by user
                    Preferences.setSelectedCategoriesIds(
                        homeActivity.applicationContext,
                        homeActivity.selectedCategoriesIds as ArrayList<String>
                    )
                    Preferences.setSelectedCategoriesNames(
                        homeActivity.applicationContext,
                        homeActivity.selectedCategoriesNames as ArrayList<String>
                    )

                    Log.d("allCategories", homeActivity.categoriesIncludingSelectedList.toString())

                    // Now fetch the latest feed
                    homeActivity.newsFeedFragment.hideErrorMsg()

                    homeActivity.newsFeedFragment.fetchNewsListing(
                        refresh = true,
                        fromDetailed = homeActivity.showingFragment != NEWS_LISTING
                    ) {
                        // The rest of this callback only runs when a detailed fragment exists to
                        // refresh.
                        if (homeActivity.newsDetailedViewFragment == null)
                            return@fetchNewsListing

                        val detailedViewFragment = homeActivity.newsDetailedViewFragment!!

                        // Hide main progress bar
                        val mainProgBar = homeActivity.findViewById<ProgressBar>(R.id.mainProgressBar)
                        mainProgBar.visibility = View.GONE
                        detailedViewFragment.hideErrorMsg()

                        homeActivity.initNewsId = homeActivity.newsFeedFragment.getNewsId()
                        homeActivity.initNewsDtlsId = homeActivity.newsFeedFragment.getNewsDtlsId()

                        // Open the news currently selected in the feed
                        if (!(homeActivity.initNewsDtlsId.isBlank() || homeActivity.initNewsId.isBlank())) {
                            detailedViewFragment.setNewsId(homeActivity.initNewsId.toInt())
                            detailedViewFragment.setNewsDtlsId(homeActivity.initNewsDtlsId.toInt())
                        }

                        // Fetch News Details
                        detailedViewFragment.fetchNewsDetails()
                    }

                    // The selected-category top view is updated only after the categories have
                    // been rebuilt.
                    homeActivity.setSelectedCatTopView()
                }

                // The flag is cleared once the reload has been requested, so later closes skip the
                // reload until categories change again.
                homeActivity.catChanged = false
            }

            // The button rotation and icon go back to their closed state.
            homeActivity.findViewById<ImageView>(R.id.addCategoryBtn).rotation = 0f
            homeActivity.findViewById<ImageView>(R.id.addCategoryBtn).setImageResource(R.drawable.ic_add_cat_btn)

            homeActivity.findViewById<View>(R.id.categoryExpandedView).visibility = View.GONE

            homeActivity.findViewById<View>(R.id.categoryExpandedView)
                    .setAnimation(homeActivity.slideOutTopAnim)
            // Clearing secondClick makes the next click open the panel again.
            homeActivity.secondClick = false
        }
    }
}
