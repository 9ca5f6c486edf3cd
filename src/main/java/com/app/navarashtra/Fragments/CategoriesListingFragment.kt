/*
 * Shows one category's news as a paged list inside HomeActivity, reading the title and category
 * code from its arguments. fetchListing posts the current page and category to the listing API.
 * Its callback stores the page the server returns, then either replaces or extends dataList and
 * hands it to the adapter. Scrolling triggers the next page through the adapter's load-more
 * callback. paginate, dataList and adapter are the state shared between requests.
 * setUpRecyclerView must run before the first fetch, because every response writes to the adapter.
 */
package com.app.navarashtra.Fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.app.navarashtra.Activities.HomeActivity
import com.app.navarashtra.Activities.NewsDetailedActivity
import com.app.navarashtra.Adapters.NewsListingAdapter
import com.app.navarashtra.Interface.OnNewsItemClick
import com.app.navarashtra.Model.NewsData
import com.app.navarashtra.Model.NewsListingResponse
import com.app.navarashtra.Model.NewsListingTabRequest
import com.app.navarashtra.Model.NewsListingTabRequestDetails
import com.app.navarashtra.Network.ENavClient
import com.app.navarashtra.Other.DESH
import com.app.navarashtra.Other.disableUserInteraction
import com.app.navarashtra.Other.enableUserInteraction
import com.app.navarashtra.Other.makeToast
import com.app.navarashtra.Other.somethingWentWrongToast
import com.app.navarashtra.R

import java.net.SocketTimeoutException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoriesListingFragment : Fragment(), OnNewsItemClick {

    private lateinit var rootView: View

    private lateinit var mContext: Context

    private lateinit var adapter: NewsListingAdapter
    /**
     * Page number sent with each request. It is reset to 0 on refresh and overwritten by the page
     * the server returns after each successful response.
     */
    private var paginate: Int = 0
    private var catType: Int = DESH
    /**
     * Replaced by a new list on every update rather than mutated; the adapter always receives the
     * current list.
     */
    private var dataList: List<NewsData> = emptyList()
    private lateinit var activityVal: HomeActivity

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_categories_listing, container, false)

        val title = arguments?.getString("TITLE") ?: ""

        // Bundle.getInt yields 0 for a missing key, so DESH is used only when there are no
        // arguments at all.
        catType = arguments?.getInt("CAT_TYPE") ?: DESH

        // Throws ClassCastException unless the host is HomeActivity; the toolbar views below are
        // looked up on it.
        activityVal = activity as HomeActivity
        mContext = activityVal.applicationContext

        // Hides the host's toolbar icons, logo and category bar, and shows this category's title
        // in the notifications title view.
        activityVal.findViewById<ImageView>(R.id.img_global).visibility = View.GONE
        activityVal.findViewById<ImageView>(R.id.img_detailview).visibility = View.GONE
        activityVal.findViewById<ImageView>(R.id.img_list).visibility = View.GONE
        activityVal.findViewById<ImageView>(R.id.img_local).visibility = View.GONE
        activityVal.findViewById<ImageView>(R.id.toolbar_title).visibility = View.GONE
        activityVal.findViewById<TextView>(R.id.notificationsTitle).visibility = View.VISIBLE
        activityVal.findViewById<TextView>(R.id.notificationsTitle).text = title
        activityVal.findViewById<View>(R.id.categoryView).visibility = View.GONE

        paginate = 0

        // Retry hides the error screen and reloads from page 0 with the full-screen loader.
        rootView.findViewById<Button>(R.id.refreshBtn).setOnClickListener {
            rootView.findViewById<View>(R.id.error_screen).visibility = View.GONE
            fetchListing(true)
        }

        rootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            fetchListing(true)
            rootView.findViewById<View>(R.id.error_screen).visibility = View.GONE
            // The swipe spinner is cleared at once; progress is then shown by the loader that
            // fetchListing displays.
            rootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }

        // Must precede fetchListing, since the response callback calls adapter.updateData on this
        // lateinit field.
        setUpRecyclerView()

        fetchListing()

        return rootView
    }

    /**
     * refresh restarts at page 0. isPagination selects the bottom spinner instead of the full
     * loader, and keeps the existing list when the server answers status "0".
     */
    private fun fetchListing(refresh: Boolean = false, isPagination: Boolean = false) {
        showLoader(isPagination)

        if (refresh)
            paginate = 0

        // The body carries the current page and a one-element category list, serialized by toJSON.
        val data = NewsListingTabRequest(
                request = NewsListingTabRequestDetails(
                        paginate,
                        listOf(catType)
                )
        ).toJSON()
        ENavClient.api.newsListingTab(data).enqueue(object : Callback<NewsListingResponse> {
            override fun onResponse(call: Call<NewsListingResponse>, response: Response<NewsListingResponse>) {
                hideLoader(isPagination)
                val listingResponse = response.body()
                if (listingResponse != null) {
                    if (listingResponse.response.status == "1") {

                        // The returned page becomes the page sent by the next load-more request.
                        paginate = listingResponse.response.paginate

                        // A returned page above 1 appends: with 10 items shown, page 2 with 10 new
                        // items gives 20. A returned page of 0 or 1 replaces the list.
                        dataList = if (paginate > 1) {
                            dataList + listingResponse.response.newsData
                        } else {
                            listingResponse.response.newsData
                        }

                        adapter.updateData(dataList)
                    } else if (listingResponse.response.status == "0") {
                        // Status "0" on the first page empties the list and shows the "No News"
                        // screen; on a later page it only means there are no more, and the list stays.
                        if (!isPagination) {
                            dataList = ArrayList()
                            adapter.updateData(dataList)

                            showErrorView(true)
                        }
                    } else {
                        // Any other status shows the server's message and leaves the list
                        // unchanged.
                        listingResponse.response.message.makeToast(mContext)
                    }
                } else {
                    // A null body, as Retrofit gives for non-2xx responses, gets only a generic
                    // toast.
                    somethingWentWrongToast(mContext)
                }
            }

            override fun onFailure(call: Call<NewsListingResponse>, t: Throwable) {
                hideLoader(isPagination)
                // Only a timeout shows "Server Issue"; every other failure shows "No Internet Connection".
                if (t is SocketTimeoutException)
                    showErrorView(false, true)
                else
                    showErrorView()
            }
        })
    }

    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(mContext)
        rootView.findViewById<RecyclerView>(R.id.categoryListingRV).layoutManager = layoutManager
        // The last lambda is the adapter's load-more hook. It fetches with isPagination true, so
        // paginate is not reset and only the bottom spinner shows.
        adapter = NewsListingAdapter(mContext, dataList, false, {}, { fetchListing(false, true) })
        adapter.setItemClick(this)
        rootView.findViewById<RecyclerView>(R.id.categoryListingRV).adapter = adapter
    }

    override fun onItemClick(view: View?, position: Int, news: Any?) {
        // The clicked item is expected to be a NewsData; any other type throws here.
        val newsData = (news as NewsData)
        val newsID = newsData.newsId
        val dtlsID = newsData.newsDtlsId

        val intent = Intent(activityVal, NewsDetailedActivity::class.java)
        intent.putExtra("NEWS_ID", newsID)
        intent.putExtra("NEWS_DETAILS_ID", dtlsID)
        intent.putExtra("CAT_TYPE", catType)
        // The detail screen gets both ids, the category and a flag saying it was opened from a
        // category listing.
        intent.putExtra("FROM_CATEGORY_LISTING", true)
        startActivity(intent)
    }

    /**
     * hideLoader reverses each branch, so both must be called with the same isPagination.
     * Otherwise the window's user interaction could stay disabled or the list could stay hidden.
     */
    private fun showLoader(isPagination: Boolean) {
        if (isPagination) {
            rootView.findViewById<ProgressBar>(R.id.bottomProgress).visibility = View.VISIBLE
        } else {
            rootView.findViewById<RecyclerView>(R.id.categoryListingRV).visibility = View.GONE
            rootView.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            activityVal.window.disableUserInteraction()
        }
    }

    private fun hideLoader(isPagination: Boolean) {
        if (isPagination) {
            rootView.findViewById<ProgressBar>(R.id.bottomProgress).visibility = View.GONE
        } else {
            rootView.findViewById<RecyclerView>(R.id.categoryListingRV).visibility = View.VISIBLE
            rootView.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            activityVal.window.enableUserInteraction()
        }
    }

    /**
     * newsEmpty takes precedence over serverError. For example, (false, true) shows the
     * no-internet icon with the text "Server Issue".
     */
    private fun showErrorView(newsEmpty: Boolean = false, serverError: Boolean = false) {
        rootView.findViewById<RecyclerView>(R.id.categoryListingRV).visibility = View.GONE
        if (newsEmpty) {
            rootView.findViewById<View>(R.id.error_screen).findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_no_news)
            rootView.findViewById<View>(R.id.error_screen).findViewById<TextView>(R.id.text).text = "No News"
            rootView.findViewById<View>(R.id.error_screen).visibility = View.VISIBLE
        } else {
            rootView.findViewById<View>(R.id.error_screen).findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_no_internet)
            rootView.findViewById<View>(R.id.error_screen).findViewById<TextView>(R.id.text).text = if (serverError) "Server Issue" else "No Internet Connection"
            rootView.findViewById<View>(R.id.error_screen).visibility = View.VISIBLE
        }
    }

}
