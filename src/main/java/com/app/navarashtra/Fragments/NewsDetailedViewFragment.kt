/*
 * Shows one news article inside a ViewPager hosted by HomeActivity, loading it from the server and
 * letting the user swipe to the previous or next article. onCreateView reads the ids, adjusts the
 * activity toolbar and calls fetchNewsDetails, which builds a JSON request and enqueues it with
 * Retrofit. The callback rebuilds dataList with empty pages on the sides that have a neighbour,
 * keeps the neighbour ids for the next swipe, and calls setUpViewPager to install a fresh adapter.
 * Landing on a side page starts another fetch for that neighbour, so each article arrives through
 * a full round trip.
 */
package com.app.navarashtra.Fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.app.navarashtra.Activities.HomeActivity
import com.app.navarashtra.Adapters.NewsDetailedViewAdapter
import com.app.navarashtra.Model.NewsDetailsData
import com.app.navarashtra.Model.NewsDetailsRequest
import com.app.navarashtra.Model.NewsDetailsRequestDetails
import com.app.navarashtra.Model.NewsDetailsResponse
import com.app.navarashtra.Network.ENavClient
import com.app.navarashtra.Other.NEXT_NEWS
import com.app.navarashtra.Other.PREV_NEWS
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.Other.disableUserInteraction
import com.app.navarashtra.Other.enableUserInteraction
import com.app.navarashtra.Other.makeToast
import com.app.navarashtra.Other.somethingWentWrongToast
import com.app.navarashtra.R
import kotlinx.android.synthetic.main.fragment_news_detailed_view.view.*
import java.net.SocketTimeoutException
import java.util.Arrays
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * onCreateView must run before fetchNewsDetails or any loader or error method, because they use
 * the lateinit v and activityVal it assigns.
 */
class NewsDetailedViewFragment : Fragment() {

    private var position = 0
    private var newsId = 0
    private var newsDetailsId = 0
    private lateinit var activityVal: HomeActivity
    /**
     * Set to true when the last response had no previous article; the article is then at index 0
     * and page 1 is the trailing empty page.
     */
    private var firstNews: Boolean = false
    private lateinit var v: View
    private lateinit var newsDetailAdapter: NewsDetailedViewAdapter
    private var dataList: List<NewsDetailsData> = listOf()
    /**
     * Neighbour ids from the last successful response; swipe requests send these instead of
     * newsId, and they keep their old values when a response lacks that neighbour.
     */
    private var nextNewsId = 0
    private var prevNewsId = 0
    private var lastNews: Boolean = false
    /**
     * Kept as strings because they are copied from the response's detailId and sent back
     * unchanged; they stay "0" until a response supplies a neighbour.
     */
    private var nextNewsDtlsId = "0"
    private var prevNewsDtlsId = "0"
    private var singleItem: Boolean = false
    /**
     * Index of the real article within dataList, passed to the adapter: 1 when a leading empty
     * page is present, otherwise 0.
     */
    private var newsPosition = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.fragment_news_detailed_view, container, false)
        // These reads run every time the view is created, so they replace any values given to
        // setNewsId or setNewsDtlsId before this point.
        position = arguments?.getInt("VIEWPAGER_POSITION") ?: 0
        newsId = arguments?.getInt("NEWS_ID") ?: 0
        newsDetailsId = arguments?.getInt("NEWS_DETAILS_ID") ?: 0

        activityVal = activity as HomeActivity

        activityVal.findViewById<ImageView>(R.id.tvTitle).visibility = View.INVISIBLE
        activityVal.findViewById<ImageView>(R.id.toolbar_title).visibility = View.VISIBLE
        activityVal.findViewById<ImageView>(R.id.img_delete).visibility = View.GONE

        activityVal.findViewById<ImageView>(R.id.toolbar_title).visibility = View.VISIBLE
        activityVal.findViewById<TextView>(R.id.notificationsTitle).visibility = View.GONE

        // The stored flag "1" shows the local icon; any other value, null included, shows the
        // global icon.
        if (Preferences.getLocalData(activityVal.applicationContext) == "1") {
            activityVal.findViewById<ImageView>(R.id.img_local).visibility = View.VISIBLE
            activityVal.findViewById<ImageView>(R.id.img_global).visibility = View.INVISIBLE
        } else {
            activityVal.findViewById<ImageView>(R.id.img_local).visibility = View.INVISIBLE
            activityVal.findViewById<ImageView>(R.id.img_global).visibility = View.VISIBLE
        }
        activityVal.findViewById<ImageView>(R.id.img_detailview).visibility = View.VISIBLE

        // The first load is not a swipe, so the pager stays hidden behind the spinner until the
        // reply arrives.
        fetchNewsDetails()

        // Retry reloads from newsId and newsDetailsId, not from the neighbour the user last swiped
        // to.
        v.refreshBtn.setOnClickListener {
            v.error_screen.visibility = View.GONE
            fetchNewsDetails()
        }

        v.newsViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Page 0 loads the previous news, page 2 (or page 1 on the first news) loads the next one
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    fetchNewsDetails(true, PREV_NEWS)
                } else if (position == 2) {
                    fetchNewsDetails(true, NEXT_NEWS)
                } else if (firstNews) {
                    fetchNewsDetails(true, NEXT_NEWS)
                }
            }

        })


        return v
    }

    /**
     * isSwiped picks the stored neighbour ids and keeps the pager visible while loading; whichNews
     * matters only when isSwiped is true.
     */
    fun fetchNewsDetails(isSwiped: Boolean = false, whichNews: Int = NEXT_NEWS) {

        showLoader(isSwiped)

        // The stored comma-separated category ids become a list; TextUtils.split returns an empty
        // array for an empty string, so no stored categories gives an empty list.
        val ids = TextUtils.split(
            Preferences.getSelectedCategoriesIds(activityVal.applicationContext),
            ","
        )
        val categoryIds = Arrays.asList(*ids)

        // A missing city is sent as an empty string, and a missing local-data flag is sent as "1".
        val cityId = Preferences.getSelectedCityId(activityVal.applicationContext) ?: ""

        val userNotifyId = Preferences.getUserNotifyId(activityVal.applicationContext)

        val localData = Preferences.getLocalData(activityVal.applicationContext) ?: "1"
        val request =
            if (isSwiped) {
                if (whichNews == PREV_NEWS) {
                    NewsDetailsRequest(
                        NewsDetailsRequestDetails(
                            prevNewsId,
                            localData,
                            cityId,
                            categoryIds,
                            prevNewsDtlsId,
                            userNotifyId.toString()
                        )
                    ).toJSON()
                } else {
                    NewsDetailsRequest(
                        NewsDetailsRequestDetails(
                            nextNewsId,
                            localData,
                            cityId,
                            categoryIds,
                            nextNewsDtlsId,
                            userNotifyId.toString()
                        )
                    ).toJSON()
                }

            } else {
                NewsDetailsRequest(
                    NewsDetailsRequestDetails(
                        newsId,
                        localData,
                        cityId,
                        categoryIds,
                        newsDetailsId.toString(),
                        userNotifyId.toString()
                    )
                ).toJSON()
            }

        // enqueue runs the call off the main thread, and Retrofit on Android delivers the callback
        // on the main thread, so the views can be changed inside it.
        val getNewsApiCall = ENavClient.api.fetchNewsDetails(request)

        getNewsApiCall.enqueue(object : Callback<NewsDetailsResponse> {

            override fun onResponse(
                call: Call<NewsDetailsResponse>, response: Response<NewsDetailsResponse>
            ) {

                // Runs first on every response path, so input is restored whatever the status
                // turns out to be.
                hideLoader(isSwiped)

                val apiResponse = response.body()

                if (apiResponse != null) {
                    // Status "1" means the article was found; the branches below reshape dataList
                    // according to which neighbours exist.
                    if (apiResponse.response.status == "1") {

                        // Empty placeholder pages surround the current news so it can be swiped both ways
                        dataList = mutableListOf()
                        dataList = dataList + NewsDetailsData(
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            listOf("")
                        )

                        dataList = dataList + apiResponse.response.newsData
                        dataList = dataList + NewsDetailsData(
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            listOf("")
                        )
                        // Trace: next missing and previous present gives [empty, article];
                        // previous missing and next present gives [article, empty]; both missing
                        // is settled further down.
                        if (apiResponse.response?.nextData != null) {
                            nextNewsId = apiResponse.response?.nextData?.newsId?.toInt()!!
                            nextNewsDtlsId = apiResponse.response?.nextData?.detailId!!
                            lastNews = false
                        } else {
                            // No next news: drop the trailing placeholder
                            dataList = mutableListOf()
                            dataList = dataList + NewsDetailsData(
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                listOf("")
                            )
                            dataList = dataList + apiResponse.response.newsData
                            lastNews = true
                        }
                        if (apiResponse.response?.previousData != null) {
                            prevNewsId = apiResponse.response?.previousData?.newsId?.toInt()!!
                            prevNewsDtlsId = apiResponse.response?.previousData?.detailId!!
                            firstNews = false
                        } else {
                            // No previous news: drop the leading placeholder
                            dataList = mutableListOf()
                            dataList = dataList + apiResponse.response.newsData
                            dataList = dataList + NewsDetailsData(
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                listOf("")
                            )
                            firstNews = true
                        }
                        // With neither neighbour the list is only the article; firstNews and
                        // lastNews are already true from the branches above, and singleItem makes
                        // setUpViewPager start at page 0.
                        if (apiResponse.response?.nextData == null && apiResponse.response?.previousData == null) {
                            dataList = mutableListOf()
                            dataList = dataList + apiResponse.response.newsData
                            singleItem = true
                        } else {
                            singleItem = false
                        }

                        // The adapter is replaced rather than updated, so the pager is rebuilt on
                        // every successful load.
                        setUpViewPager()
                    } else if (apiResponse.response.status == "0") {
                        // Status "0" clears the pager and shows the "No News" screen; the getView
                        // check skips the error screen once the fragment's view is gone.
                        dataList = mutableListOf()
                        setUpViewPager()
                        if (view?.findViewById<ViewPager>(R.id.newsViewPager) != null) {
                            showErrorView(true)
                        }
                    } else {
                        // Any other status leaves the current pages as they are and only shows the
                        // server's message.
                        apiResponse.response.message.makeToast(
                            activityVal.applicationContext
                        )
                    }
                } else {
                    // Retrofit gives a null body for unsuccessful HTTP responses, so those end
                    // here with a generic toast.
                    somethingWentWrongToast(activityVal.applicationContext)
                }
            }

            // Network and conversion failures arrive here; the loader is cleared first so the
            // window is not left locked.
            override fun onFailure(call: Call<NewsDetailsResponse>, t: Throwable) {
                hideLoader(isSwiped)
                if (view?.findViewById<ViewPager>(R.id.newsViewPager) != null) {
                    // A timeout (SocketTimeoutException) is shown as "Server Issue". Any other failure is
                    // shown as "No Internet Connection".
                    showErrorView(timeOut = (t is SocketTimeoutException))
                }
            }
        })
    }


    private fun setUpViewPager() {
        // Example: with both neighbours, firstNews and singleItem are false, so the article sits
        // at index 1; for the first article or a lone one it sits at index 0.
        newsPosition = if (!firstNews && !singleItem) 1 else 0

        newsDetailAdapter =
            NewsDetailedViewAdapter(activityVal, dataList, activityVal, newsPosition) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, it)

                startActivity(Intent.createChooser(shareIntent, "Send To"))
            }
        v.newsViewPager.adapter = newsDetailAdapter
        if (!firstNews && !singleItem) {
            v.newsViewPager.currentItem = 1
        } else {
            v.newsViewPager.currentItem = 0
        }
    }


    /**
     * Sets the id used by the next non-swipe load; onCreateView overwrites it from the fragment
     * arguments.
     */
    fun setNewsId(newsId: Int) {
        this.newsId = newsId
    }

    /**
     * Same as setNewsId, for the detail id that the non-swipe request converts to a string.
     */
    fun setNewsDtlsId(newsDetailsId: Int) {
        this.newsDetailsId = newsDetailsId
    }

    /**
     * A swipe keeps the pager visible so the empty page stays on screen under the spinner;
     * disabling window input stops further swipes from starting overlapping requests.
     */
    private fun showLoader(isSwiped: Boolean) {
        if (!isSwiped)
            v.newsViewPager.visibility = View.GONE
        v.progress.visibility = View.VISIBLE
        activityVal.window.disableUserInteraction()
    }

    /**
     * Undoes showLoader and should get the same isSwiped value, so that both the pager and input
     * are restored.
     */
    private fun hideLoader(isSwiped: Boolean) {
        if (!isSwiped)
            v.newsViewPager.visibility = View.VISIBLE
        v.progress.visibility = View.GONE
        activityVal.window.enableUserInteraction()
    }


    /**
     * Hides only the error screen; the pager's visibility is left unchanged.
     */
    fun hideErrorMsg() {
        v.error_screen.visibility = View.GONE
    }


    /**
     * noNews takes precedence over timeOut; the pager is looked up in the activity's view
     * hierarchy and hidden before the error screen is filled in.
     */
    private fun showErrorView(noNews: Boolean = false, timeOut: Boolean = false) {
        activityVal.findViewById<ViewPager>(R.id.newsViewPager).visibility = View.GONE

        if (noNews) {
            var errorView = v.error_screen
            errorView.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_no_news)
            errorView.findViewById<TextView>(R.id.text).text = "No News"
            errorView.visibility = View.VISIBLE

        } else {
            var errorView = v.error_screen
            errorView.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_no_internet)
            errorView.findViewById<TextView>(R.id.text).text =
                if (timeOut) "Server Issue" else "No Internet Connection"
            errorView.visibility = View.VISIBLE
        }
    }

}
