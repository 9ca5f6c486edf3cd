/*
 * Shows a paged news feed in a RecyclerView, loading each page from the news listing API with the
 * saved category, local/global and city settings. onCreateView sets up the host activity's
 * toolbar, ties the refresh button and swipe-to-refresh to a fetch from page 0, builds the adapter
 * and starts the first fetch. fetchNewsListing and the adapter's load-more callback share the
 * paginate counter and modelList: each successful response's paginate value is stored and sent
 * with the next request, and pages after the first are appended. The ids of the first item of page
 * one are kept for getNewsId and getNewsDtlsId. setItemClick must be called before any item is
 * clicked, because clicks are passed on to that listener.
 */
package com.app.navarashtra.Fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.app.navarashtra.R
import com.app.navarashtra.Activities.HomeActivity
import com.app.navarashtra.Adapters.NewsListingAdapter
import com.app.navarashtra.Interface.OnNewsItemClick
import com.app.navarashtra.Interface.OnNewsItemClickInMainActivity
import com.app.navarashtra.Model.NewsData
import com.app.navarashtra.Model.NewsListingRequest
import com.app.navarashtra.Model.NewsListingRequestDetails
import com.app.navarashtra.Model.NewsListingResponse
import com.app.navarashtra.Network.ENavClient
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.Other.disableUserInteraction
import com.app.navarashtra.Other.enableUserInteraction
import com.app.navarashtra.Other.makeToast
import com.app.navarashtra.Other.somethingWentWrongToast

import java.net.SocketTimeoutException

import kotlinx.android.synthetic.main.fragment_news_feed.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsFeedFragment : Fragment(), OnNewsItemClick {

    private lateinit var adapter: NewsListingAdapter
    private lateinit var activityVal: HomeActivity
    private lateinit var mContext: Context
    private lateinit var rootView: View
    /**
     * Accessing this before setItemClick has been called throws
     * UninitializedPropertyAccessException, so onItemClick depends on that call order.
     */
    private lateinit var newsItemClick: OnNewsItemClickInMainActivity
    /**
     * Never mutated in place: each load builds a new list and hands it to the adapter through
     * updateData.
     */
    private var modelList: List<NewsData> = emptyList()
    private var initialRefresh = false
    /**
     * 0 before the first page and after a refresh, otherwise the paginate value returned by the
     * last non-empty successful response.
     */
    private var paginate = 0
    /**
     * Empty until a response arrives, "0" after a full load with status "0", otherwise the ids of
     * the first item of the page returned with paginate 1.
     */
    private var initialNewsId = ""
    private var initialNewsDtlsId = ""

    fun setItemClick(newsItemClick: OnNewsItemClickInMainActivity) {
        this.newsItemClick = newsItemClick
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news_feed, container, false)
        // A missing arguments bundle or key gives false.
        initialRefresh = arguments?.getBoolean("INITIAL_REFRESH") ?: false
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activityVal = activity as HomeActivity
        mContext = activityVal.applicationContext
        paginate = 0

        activityVal.findViewById<ImageView>(R.id.tvTitle).visibility = View.INVISIBLE
        activityVal.findViewById<ImageView>(R.id.toolbar_title).visibility = View.VISIBLE
        activityVal.findViewById<ImageView>(R.id.img_delete).visibility = View.GONE
        activityVal.findViewById<ImageView>(R.id.toolbar_title).visibility = View.VISIBLE
        activityVal.findViewById<TextView>(R.id.notificationsTitle).visibility = View.GONE
        activityVal.findViewById<View>(R.id.categoryView).visibility = View.VISIBLE
        // Only the value "1" shows the local icon; any other value, null included, shows the
        // global one.
        if (Preferences.getLocalData(mContext) == "1") {
            activityVal.findViewById<ImageView>(R.id.img_local).visibility = View.VISIBLE
            activityVal.findViewById<ImageView>(R.id.img_global).visibility = View.INVISIBLE
        } else {
            activityVal.findViewById<ImageView>(R.id.img_local).visibility = View.INVISIBLE
            activityVal.findViewById<ImageView>(R.id.img_global).visibility = View.VISIBLE
        }
        activityVal.findViewById<ImageView>(R.id.img_list).visibility = View.VISIBLE
        rootView.findViewById<Button>(R.id.refreshBtn).setOnClickListener {
            rootView.findViewById<View>(R.id.error_screen).visibility = View.GONE
            fetchNewsListing(true)
        }
        rootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            fetchNewsListing(true)
            // The listener only runs after onCreateView has returned, so view is set here. The
            // swipe spinner is stopped at once because fetchNewsListing shows its own loader.
            view!!.findViewById<View>(R.id.error_screen).visibility = View.GONE
            val swipeRefreshLayout =
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            swipeRefreshLayout.isRefreshing = false
        }
        setUpRecyclerView()
        fetchNewsListing(initialRefresh)
        return rootView
    }

    /**
     * refresh restarts from page 0. isPagination picks the bottom spinner over the full-screen
     * loader and input lock. fromDetailed suppresses the error screen. complete is called on
     * status "0", on a non-empty status "1" page with paginate 1, and on failure, but not in the
     * other cases.
     */
    fun fetchNewsListing(
        refresh: Boolean = false,
        isPagination: Boolean = false,
        fromDetailed: Boolean = false,
        complete: () -> Unit = {}
    ) {
        if (refresh) {
            paginate = 0
        }
        showLoader(isPagination)
        // The saved ids are comma-separated, so "3,7" becomes ["3", "7"].
        val selectedCategory = listOf(*TextUtils.split(Preferences.getSelectedCategoriesIds(mContext), ","))
        val updatedRequestDetails = NewsListingRequestDetails(
            paginate = paginate,
            localData = Preferences.getLocalData(mContext) ?: "1",
            localCityId = Preferences.getSelectedCityId(mContext) ?: "",
            catId = selectedCategory
        )
        val request = NewsListingRequest(updatedRequestDetails).toJSON()

        ENavClient.api.fetchNewsListing(request).enqueue(object : Callback<NewsListingResponse> {
            override fun onResponse(
                call: Call<NewsListingResponse>,
                response: Response<NewsListingResponse>
            ) {
                // Called before the body is inspected, so the spinner and input lock are undone
                // for every response, including a null body.
                hideLoader(isPagination)
                response.body()?.let {
                    when (it.response.status) {
                        "0" -> {

                            // A load-more that finds nothing keeps the rows already shown. A full
                            // load clears the list and ids, and shows "No News" unless the call
                            // came from the detail screen.
                            if (!isPagination) {
                                modelList = arrayListOf()
                                adapter.updateData(modelList)
                                initialNewsId = "0"
                                initialNewsDtlsId = "0"
                                if (!fromDetailed)
                                    showErrorView(true)
                            }
                            complete()
                        }
                        "1" -> {
                            // An empty page under status "1" leaves both the list and paginate
                            // unchanged.
                            if (it.response.newsData.isNotEmpty()) {
                                paginate = it.response.paginate
                                if (paginate == 1) {
                                    initialNewsId = it.response.newsData[0].newsId
                                    initialNewsDtlsId = it.response.newsData[0].newsDtlsId
                                    complete()
                                    Log.d("newsId and newsDtlsId", "$initialNewsId $initialNewsDtlsId")
                                }

                                // With 10 rows shown and a response carrying paginate 2 and 10
                                // more rows, the list grows to 20. Paginate 1 or lower replaces
                                // the list.
                                if (paginate > 1) {
                                    modelList = modelList.plus(it.response.newsData)
                                } else {
                                    modelList = it.response.newsData
                                }
                                adapter.updateData(modelList)
                            }
                        }
                        else -> it.response.message.makeToast(mContext)
                    }
                } ?: run {
                    // Reached when the HTTP response has no parsed body.
                    somethingWentWrongToast(mContext)
                }
            }

            // A network or parsing failure empties the list whether or not this was a load-more.
            override fun onFailure(call: Call<NewsListingResponse>, t: Throwable) {
                hideLoader(isPagination)
                complete()
                modelList = arrayListOf()
                adapter.updateData(modelList)
                // Only shows the error screen when the fragment still has its view with the
                // RecyclerView in it.
                if (!fromDetailed && view?.findViewById<RecyclerView>(R.id.newsfeedrv) != null) {
                    // A timeout is shown as a server problem. Any other failure is shown as no connection.
                    if (t is SocketTimeoutException)
                        // The fragment's own comment on this check holds: a timeout shows "Server
                        // Issue" and any other failure shows "No Internet Connection".
                        showErrorView(timeOut = true)
                    else
                        showErrorView()
                }
            }
        })
    }

    /**
     * Hides the list and fills the shared error screen: noNews shows the no-news image and text,
     * otherwise timeOut chooses between the two connection messages.
     */
    private fun showErrorView(noNews: Boolean = false, timeOut: Boolean = false) {
        activityVal.findViewById<RecyclerView>(R.id.newsfeedrv)?.visibility =
            View.GONE
        if (noNews) {
            rootView.findViewById<View>(R.id.error_screen).apply {
                findViewById<ImageView>(R.id.img)
                    .setImageResource(R.drawable.ic_no_news)
                findViewById<TextView>(R.id.text).text = "No News"
                visibility = View.VISIBLE
            }
        } else {
            rootView.findViewById<View>(R.id.error_screen).apply {
                findViewById<ImageView>(R.id.img)
                    .setImageResource(R.drawable.ic_no_internet)
                findViewById<TextView>(R.id.text).text =
                    if (timeOut) "Server Issue" else "No Internet Connection"
                visibility = View.VISIBLE
            }
        }
    }


    /**
     * The adapter is given the load-more lambda, which asks for the next page using whatever
     * paginate currently holds.
     */
    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(mContext)
        rootView.newsfeedrv.layoutManager = layoutManager
        adapter = NewsListingAdapter(
            mContext,
            modelList
        ) { fetchNewsListing(isPagination = true) }
        adapter.setItemClick(this)
        rootView.newsfeedrv.adapter = adapter
    }

    /**
     * A full load hides the list and disables touch on the whole window, so every call must be
     * matched by hideLoader with the same isPagination value, or the screen stays locked.
     */
    private fun showLoader(isPagination: Boolean) {
        if (isPagination) {
            rootView.bottomProgress.visibility = View.VISIBLE
        } else {
            rootView.newsfeedrv.visibility = View.GONE
            rootView.progress.visibility = View.VISIBLE
            activityVal.window.disableUserInteraction()
        }
    }

    private fun hideLoader(isPagination: Boolean) {
        if (isPagination) {
            rootView.bottomProgress.visibility = View.GONE
        } else {
            rootView.newsfeedrv.visibility = View.VISIBLE
            rootView.progress.visibility = View.GONE
            activityVal.window.enableUserInteraction()
        }
    }

    /**
     * Hides the error screen without starting a fetch.
     */
    fun hideErrorMsg() {
        rootView.error_screen.visibility = View.GONE
    }

    /**
     * Forwards the adapter's click unchanged to the listener given to setItemClick.
     */
    override fun onItemClick(view: View, position: Int, news: Any) {
        newsItemClick.onNewsItemClick(view, position, news)
    }

    /**
     * Returns "" before any response and "0" after a full load that found no news.
     */
    fun getNewsId(): String = initialNewsId
    fun getNewsDtlsId(): String = initialNewsDtlsId
}
