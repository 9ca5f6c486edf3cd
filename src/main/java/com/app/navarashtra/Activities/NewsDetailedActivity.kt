/*
 * Shows news stories in a swipeable ViewPager, fed either by bookmarks read from the local
 * database or by a story fetched from the server for a notification or a category listing. On the
 * network path, each fetch builds its request from stored ids, then rebuilds newsList with blank
 * padding pages on the sides where a neighbouring story exists, saves the neighbours' ids and
 * installs a fresh adapter through setUpViewPager. When the user lands on a blank page, the page
 * listener starts another fetch for the previous or next story. showLoader and hideLoader bracket
 * every request and block touch input while it runs.
 */
package com.app.navarashtra.Activities

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.app.navarashtra.Adapters.BookmarkDetailedViewAdapter
import com.app.navarashtra.Adapters.NewsDetailedViewAdapter
import com.app.navarashtra.Database.Bookmark
import com.app.navarashtra.Database.EDatabase
import com.app.navarashtra.Model.NewsDetailTabRequest
import com.app.navarashtra.Model.NewsDetailTabRequestDetails
import com.app.navarashtra.Model.NewsDetailsData
import com.app.navarashtra.Model.NewsDetailsResponse
import com.app.navarashtra.Model.NotificationDetailedRequest
import com.app.navarashtra.Model.NotificationDetailedRequestDetails
import com.app.navarashtra.Model.NotificationDetailedResponse
import com.app.navarashtra.Network.ENavClient
import com.app.navarashtra.Other.DESH
import com.app.navarashtra.Other.LIVE_NEWS
import com.app.navarashtra.Other.NEWS_IN_BRIEF
import com.app.navarashtra.Other.NEXT_NEWS
import com.app.navarashtra.Other.OFFLINE_STORY
import com.app.navarashtra.Other.PREV_NEWS
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.Other.VEDESH
import com.app.navarashtra.Other.disableUserInteraction
import com.app.navarashtra.Other.enableUserInteraction
import com.app.navarashtra.Other.networkErrorToast
import com.app.navarashtra.Other.somethingWentWrongToast
import com.app.navarashtra.R
import kotlinx.android.synthetic.main.activity_my_bookmarks_detailed.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsDetailedActivity : AppCompatActivity() {

    /**
     * Starting page for the bookmark pager, taken from VIEWPAGER_POSITION; it indexes the reversed
     * bookmark list, not the database order.
     */
    internal var viewPagerPos = 0

    /**
     * Ids of the story to open first; they are used only for the initial, unswiped request.
     */
    private var newsId = ""
    private var newsDetailId = ""
    /**
     * Ids of the neighbouring stories, overwritten from nextData and previousData after each
     * successful response and sent by the next swipe request; before any response they hold 0 and
     * "0".
     */
    private var nextNewsId = 0
    private var nextNewsDtlsId = "0"
    private var prevNewsId = 0
    private var prevNewsDtlsId = "0"
    /**
     * Set when the last response had no nextData or no previousData respectively; firstNews also
     * moves the story to page 0 and changes what a swipe to page 1 means.
     */
    private var lastNews = false
    private var firstNews = false
    internal var bookmarkList: List<Bookmark> = emptyList()
    /**
     * Pages for the network pager: the story padded with blank NewsDetailsData entries on each
     * side where a neighbour exists.
     */
    private var newsList: List<NewsDetailsData> = emptyList()
    private lateinit var newsDetailAdapter: NewsDetailedViewAdapter
    internal lateinit var bookmarkDetailAdapter : BookmarkDetailedViewAdapter
    /**
     * Index of the story page inside newsList, recomputed in setUpViewPager: 1 when a leading
     * blank page exists, else 0.
     */
    private var newsPosition = 1
    /**
     * True when the response had neither neighbour, so newsList holds no blank pages.
     */
    private var singleItem = false
    private var fromNotifications = false
    private var fromCategoryListing = false
    private var fromPushNotifications = false
    /**
     * Category sent with category requests and used for the title; DESH when the extra is absent.
     */
    private var catType = DESH

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bookmarks_detailed)

        // Missing extras fall back to defaults; with neither FROM_NOTIFICATIONS nor
        // FROM_CATEGORY_LISTING set, the bookmarks path below runs.
        viewPagerPos = intent.getIntExtra("VIEWPAGER_POSITION", 0)
        fromNotifications = intent.getBooleanExtra("FROM_NOTIFICATIONS", false)
        fromPushNotifications = intent.getBooleanExtra("FROM_PUSH_NOTIFICATIONS", false)
        newsId = intent.getStringExtra("NEWS_ID") ?: ""
        newsDetailId = intent.getStringExtra("NEWS_DETAILS_ID") ?: ""
        catType = intent.getIntExtra("CAT_TYPE", DESH)
        fromCategoryListing = intent.getBooleanExtra("FROM_CATEGORY_LISTING", false)

        back.setOnClickListener { onBackPressed() }
        // Notifications takes precedence over a category title; a catType outside the listed
        // constants gives an empty title.
        tvTitle.text = if (fromNotifications) "Notifications" else if (fromCategoryListing) {
            when(catType) {
                DESH -> "Desh"
                VEDESH -> "Vedesh"
                NEWS_IN_BRIEF -> "News in Brief"
                LIVE_NEWS -> "Live News"
                OFFLINE_STORY -> "Offline Story"
                else -> ""
            }
        } else "Bookmarks"

        // Only the notification and category sources load from the server and use the swipe
        // listener below.
        if (fromNotifications || fromCategoryListing) {
            if (fromCategoryListing) {
                fetchCategoryNewsDetails()
            } else {
                fetchNewsDetails()
            }

            newsViewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Reaching a blank page triggers a fetch that replaces the whole adapter. Example
                // with both neighbours: the pages are [blank, story, blank], so page 0 loads the
                // previous story and page 2 the next. When firstNews is set the pages are [story,
                // blank], so the blank at page 1 must also load the next story.
                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        if (fromCategoryListing) {
                            fetchCategoryNewsDetails(true, PREV_NEWS)
                        } else {
                            fetchNewsDetails(true, PREV_NEWS)
                        }
                    } else if (position == 2) {
                        if (fromCategoryListing) {
                            fetchCategoryNewsDetails(true, NEXT_NEWS)
                        } else {
                            fetchNewsDetails(true, NEXT_NEWS)
                        }
                    } else if (firstNews) {
                        if (fromCategoryListing) {
                            fetchCategoryNewsDetails(true, NEXT_NEWS)
                        } else {
                            fetchNewsDetails(true, NEXT_NEWS)
                        }
                    }
                }

            })
        } else {
            // The database read runs off the main thread; the pager is only touched inside
            // runOnUiThread.
            AsyncTask.execute {
                bookmarkList = EDatabase.getInstance(applicationContext).bookmarkDao().getAll()
                runOnUiThread {
                    // A list of zero or one items is left as is; otherwise the order returned by
                    // getAll is reversed before viewPagerPos is applied.
                    if ((bookmarkList.isNotEmpty()) && (bookmarkList.size > 1)) {
                        bookmarkList = bookmarkList.reversed()
                    }
                    // The trailing lambda receives the text to share and offers it through a
                    // plain-text ACTION_SEND chooser.
                    bookmarkDetailAdapter = BookmarkDetailedViewAdapter(this, bookmarkList, this) {
                        val sendTo = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            action = Intent.ACTION_SEND
                            putExtra(Intent.EXTRA_TEXT, it)
                        }
                        startActivity(Intent.createChooser(sendTo, "Send To"))
                    }
                    newsViewPager.adapter = bookmarkDetailAdapter
                    newsViewPager.currentItem = viewPagerPos
                }
            }
        }

    }


    /**
     * Loads one story and its neighbours from the notification endpoint. With isSwiped false it
     * asks for newsId and newsDetailId; on a swipe it asks for the stored previous or next ids,
     * depending on whichNews. The user notify id from Preferences is sent as a string.
     */
    private fun fetchNewsDetails(isSwiped: Boolean = false, whichNews: Int = NEXT_NEWS) {
        showLoader(isSwiped)

        val userNotifyId = Preferences.getUserNotifyId(applicationContext)

        val newsRequest = if (isSwiped) {
            if (whichNews == PREV_NEWS) {
                NotificationDetailedRequest(NotificationDetailedRequestDetails(prevNewsId, prevNewsDtlsId, userNotifyId.toString()))
            } else {
                NotificationDetailedRequest(NotificationDetailedRequestDetails(nextNewsId, nextNewsDtlsId, userNotifyId.toString()))
            }
        } else {
            // newsId must hold an integer string here, since toInt is applied to it.
            NotificationDetailedRequest(NotificationDetailedRequestDetails(newsId.toInt(), newsDetailId, userNotifyId.toString()))
        }

        ENavClient.api.fetchNotificationsDetailed(newsRequest.toJSON()).enqueue(object :
            Callback<NotificationDetailedResponse> {
            override fun onResponse(call: Call<NotificationDetailedResponse>, response: Response<NotificationDetailedResponse>) {
                // The loader is hidden first, so it is cleared whether the body is present or
                // null.
                hideLoader(isSwiped)

                val newsResponse = response.body()

                if (newsResponse != null) {

                    // Empty pages around the current news let a swipe to either side load the neighbouring news
                    newsList = arrayListOf()
                    newsList = newsList + NewsDetailsData("", "", "", "", "", "", "", "", "", listOf(""))
                    newsList = newsList + newsResponse.response.newsData
                    newsList = newsList + NewsDetailsData("", "", "", "", "", "", "", "", "", listOf(""))
                    // The checks run in order and each may rebuild the list, so the last matching
                    // rule wins. Traces: both neighbours give [blank, story, blank]; no next gives
                    // [blank, story]; no previous gives [story, blank], discarding any list built
                    // above; neither gives just [story].
                    if (newsResponse.response.nextData != null) {
                        // These ids feed the next swipe request; toInt requires the returned
                        // newsId to be numeric.
                        nextNewsId = newsResponse.response.nextData!!.newsId.toInt()
                        nextNewsDtlsId = newsResponse.response.nextData!!.detailId
                        lastNews = false
                    } else {
                        newsList = arrayListOf()
                        newsList = newsList + NewsDetailsData("", "", "", "", "", "", "", "", "", listOf(""))
                        newsList = newsList + newsResponse.response.newsData
                        lastNews = true
                    }
                    if (newsResponse.response.previousData != null) {
                        prevNewsId = newsResponse.response.previousData!!.newsId.toInt()
                        prevNewsDtlsId = newsResponse.response.previousData!!.detailId
                        firstNews = false
                    } else {
                        newsList = arrayListOf()
                        newsList = newsList + newsResponse.response.newsData
                        newsList = newsList + NewsDetailsData("", "", "", "", "", "", "", "", "", listOf(""))
                        firstNews = true
                    }
                    // With neither neighbour there is nothing to swipe to, so the blanks are
                    // dropped; firstNews and lastNews are both true in this case.
                    if ((newsResponse.response.nextData == null) && (newsResponse.response.previousData == null)) {
                        newsList = arrayListOf()
                        newsList = newsList + newsResponse.response.newsData
                        singleItem = true
                    } else {
                        singleItem = false
                    }

                    // A new adapter is built on every response rather than updating the old one.
                    setUpViewPager()
                } else {
                    somethingWentWrongToast(applicationContext)
                }
            }

            // On failure the pager keeps its previous adapter, and the stored neighbour ids stay
            // unchanged.
            override fun onFailure(call: Call<NotificationDetailedResponse>, t: Throwable) {
                hideLoader(isSwiped)
                networkErrorToast(applicationContext)
            }
        })
    }

    /**
     * Follows the same flow as fetchNewsDetails against the category endpoint. The request carries
     * catType as a one-element list and no user notify id, and the response is laid out by the
     * same padding rules.
     */
    private fun fetchCategoryNewsDetails(isSwiped: Boolean = false, whichNews: Int = NEXT_NEWS) {
        showLoader(isSwiped)

        val newsRequest = if (isSwiped) {
            if (whichNews == PREV_NEWS) {
                NewsDetailTabRequest(NewsDetailTabRequestDetails(prevNewsId, listOf(catType), prevNewsDtlsId))
            } else {
                NewsDetailTabRequest(NewsDetailTabRequestDetails(nextNewsId, listOf(catType), nextNewsDtlsId))
            }
        } else {
            NewsDetailTabRequest(NewsDetailTabRequestDetails(newsId.toInt(), listOf(catType), newsDetailId))
        }

        ENavClient.api.newsDetailsTab(newsRequest.toJSON()).enqueue(object : Callback<NewsDetailsResponse> {

            override fun onResponse(call: Call<NewsDetailsResponse>, response: Response<NewsDetailsResponse>) {
                hideLoader(isSwiped)

                val newsDetailsResponse = response.body()

                if (newsDetailsResponse != null) {
                    newsList = arrayListOf()
                    newsList = newsList + NewsDetailsData("", "", "", "", "", "", "", "", "", listOf(""))
                    newsList = newsList + newsDetailsResponse.response.newsData
                    newsList = newsList + NewsDetailsData("", "", "", "", "", "", "", "", "", listOf(""))

                    if (newsDetailsResponse.response.nextData != null) {
                        nextNewsId = newsDetailsResponse.response.nextData!!.newsId.toInt()
                        nextNewsDtlsId = newsDetailsResponse.response.nextData!!.detailId
                        lastNews = false
                    } else {
                        newsList = arrayListOf()
                        newsList = newsList + NewsDetailsData("", "", "", "", "", "", "", "", "", listOf(""))
                        newsList = newsList + newsDetailsResponse.response.newsData
                        lastNews = true
                    }

                    if (newsDetailsResponse.response.previousData != null) {
                        prevNewsId = newsDetailsResponse.response.previousData!!.newsId.toInt()
                        prevNewsDtlsId = newsDetailsResponse.response.previousData!!.detailId
                        firstNews = false
                    } else {
                        newsList = arrayListOf()
                        newsList = newsList + newsDetailsResponse.response.newsData
                        newsList = newsList + NewsDetailsData("", "", "", "", "", "", "", "", "", listOf(""))
                        firstNews = true
                    }

                    if ((newsDetailsResponse.response.nextData == null) && (newsDetailsResponse.response.previousData == null)) {
                        newsList = arrayListOf()
                        newsList = newsList + newsDetailsResponse.response.newsData
                        singleItem = true
                    } else {
                        singleItem = false
                    }

                    setUpViewPager()
                } else { somethingWentWrongToast(applicationContext) }
            }

            override fun onFailure(call: Call<NewsDetailsResponse>, t: Throwable) {
                hideLoader(isSwiped)
                networkErrorToast(applicationContext)
            }
        })
    }

    /**
     * Replaces the pager adapter with one over newsList and selects the story page. Example: with
     * both neighbours, firstNews and singleItem are false, so newsPosition and currentItem are 1;
     * with no previous story, or a single item, both are 0.
     */
    private fun setUpViewPager() {
        newsPosition = if ((!firstNews) && (!singleItem)) 1 else 0
        newsDetailAdapter = NewsDetailedViewAdapter(this, newsList, this, newsPosition, true) {
            val sendTo = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, it)
            }
            startActivity(Intent.createChooser(sendTo, "Send To"))
        }
        newsViewPager.adapter = newsDetailAdapter
        if ((!firstNews) && (!singleItem)) newsViewPager.currentItem = 1 else newsViewPager.currentItem = 0
    }

    /**
     * On the first load the pager is hidden behind the progress view; on a swipe it stays visible.
     * Touch input on the window is disabled until hideLoader runs.
     */
    private fun showLoader(isSwiped: Boolean) {
        if (!isSwiped) newsViewPager.visibility = View.GONE
        progress.visibility = View.VISIBLE
        window.disableUserInteraction()
    }

    /**
     * Reverses showLoader for the same isSwiped value; both callbacks of each request call it.
     */
    private fun hideLoader(isSwiped: Boolean) {
        if (!isSwiped) newsViewPager.visibility = View.VISIBLE
        progress.visibility = View.GONE
        window.enableUserInteraction()
    }

    /**
     * When opened from a push notification, back does not simply pop this activity. It starts
     * HomeActivity with FROM_PUSH_NOTIFICATIONS and NAV_SELECTED_POS 8, using CLEAR_TOP so that
     * any activities above an existing HomeActivity in the task are removed, and then finishes
     * this activity.
     */
    override fun onBackPressed() {
        if (fromPushNotifications) {
            val mainIntent = Intent(this, HomeActivity::class.java)
            mainIntent.putExtra("FROM_PUSH_NOTIFICATIONS", true)
            mainIntent.putExtra("NAV_SELECTED_POS", 8)
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(mainIntent)
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
