/*
 * Shows the user's notifications in a list inside HomeActivity, loads them from the server and
 * lets the user delete a selection. onCreateView sets up the host toolbar and wires the delete and
 * retry buttons. It then builds the adapter and starts the first fetch. The adapter's
 * long-selection callback shows or hides the shared delete icon. A tap on that icon gathers the
 * selected items and sends their newsDtlsId values, and only a status "1" reply removes them from
 * dataList and the adapter. Every callback uses rootView and activityVal, so onCreateView must
 * have run first.
 */
package com.app.navarashtra.Fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.app.navarashtra.R
import com.app.navarashtra.Activities.HomeActivity
import com.app.navarashtra.Activities.NewsDetailedActivity
import com.app.navarashtra.Adapters.NewsListingAdapter
import com.app.navarashtra.Interface.OnNewsItemClick
import com.app.navarashtra.Model.DeleteNotificationRequest
import com.app.navarashtra.Model.DeleteNotificationRequestDetails
import com.app.navarashtra.Model.DeleteNotificationResponse
import com.app.navarashtra.Model.NewsData
import com.app.navarashtra.Model.NotificationListingResponse
import com.app.navarashtra.Model.NotificationsListingRequest
import com.app.navarashtra.Model.NotificationsListingRequestDetails
import com.app.navarashtra.Network.ENavClient
import com.app.navarashtra.Other.disableUserInteraction
import com.app.navarashtra.Other.enableUserInteraction
import com.app.navarashtra.Other.makeToast
import com.app.navarashtra.Other.networkErrorToast
import com.app.navarashtra.Other.somethingWentWrongToast
import com.app.navarashtra.Other.Preferences

import java.net.SocketTimeoutException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationsFragment : Fragment(), OnNewsItemClick {

    /**
     * Set by casting the host activity, so hosting this fragment in any activity other than
     * HomeActivity throws a ClassCastException in onCreateView.
     */
    private lateinit var activityVal:HomeActivity
    private lateinit var mContext:Context
    private lateinit var rootView:View
    private lateinit var adapter:NewsListingAdapter
    /**
     * Backs the adapter. It is replaced rather than mutated, apart from each item's selected flag,
     * so a new value reaches the adapter only through updateData or a rebuilt adapter.
     */
    private var dataList:List<NewsData> = listOf()
    /**
     * Snapshot of the selected items taken at the delete tap. It is emptied only after a
     * successful delete.
     */
    private var deleteList:List<NewsData> = listOf()
    /**
     * The selectedPosition of each item in deleteList, used to report removals to the adapter.
     */
    private var deletePos:List<Int> = listOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_notifications, container, false)
        activityVal = activity as HomeActivity
        mContext = activityVal.applicationContext
        // Hides the host's other toolbar controls and shows the notifications title. Nothing here
        // restores them.
        activityVal.findViewById<ImageView>(R.id.img_global).visibility = View.GONE
        activityVal.findViewById<ImageView>(R.id.img_detailview).visibility = View.GONE
        activityVal.findViewById<ImageView>(R.id.img_list).visibility = View.GONE
        activityVal.findViewById<ImageView>(R.id.img_local).visibility = View.GONE
        activityVal.findViewById<ImageView>(R.id.toolbar_title).visibility = View.GONE
        activityVal.findViewById<TextView>(R.id.notificationsTitle).visibility = View.VISIBLE
        activityVal.findViewById<TextView>(R.id.notificationsTitle).text = "Notifications"
        activityVal.findViewById<View>(R.id.categoryView).visibility = View.GONE
        activityVal.findViewById<ImageView>(R.id.img_delete).setOnClickListener {
            // Positions are gathered afresh on each click, so an unsuccessful delete leaves none
            // behind for the next one.
            deletePos = listOf()
            // Collects selectedPosition in list order. For example, selected items with positions
            // 1 and 3 give [1, 3].
            dataList.filter { it.selected }.forEach { news ->
                deletePos = deletePos + news.selectedPosition
            }
            deleteList = dataList.filter { it.selected }
            Log.d("DeleteList",deleteList.toString())
            deleteNotification()
        }
        // Hides the error screen before retrying. showLoader then shows only the progress bar
        // until the reply arrives.
        rootView.findViewById<View>(R.id.error_screen).findViewById<Button>(R.id.refreshBtn).setOnClickListener {
            rootView.findViewById<View>(R.id.error_screen).visibility = View.GONE
            fetchNotificationListing()
        }
        // The adapter is built before the first fetch, so the fetch callbacks can always call
        // adapter methods.
        setUpRecyclerView()
        fetchNotificationListing()
        return rootView
    }

    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(mContext)
        rootView.findViewById<RecyclerView>(R.id.settingrv).layoutManager = layoutManager
        // The lambda receives the adapter's long-selection state. It keeps the activity flag and
        // the delete icon's visibility in step with each other.
        adapter = NewsListingAdapter(
            mContext,
            dataList,
            true,
            {isLongSelected ->
                if(isLongSelected) {
                    activityVal.isNotificationsDeleteBtnShowing = true
                    activityVal.findViewById<ImageView>(R.id.img_delete).visibility = View.VISIBLE
                } else {
                    activityVal.isNotificationsDeleteBtnShowing = false
                    activityVal.findViewById<ImageView>(R.id.img_delete).visibility = View.GONE
                }
            }
        )
        // Routes item taps to onItemClick below.
        adapter.setItemClick(this)
        rootView.findViewById<RecyclerView>(R.id.settingrv).adapter = adapter
    }

    /**
     * showLoader blocks input on the whole window. Both callbacks call hideLoader first, so input
     * is enabled again on every reply or failure.
     */
    private fun fetchNotificationListing() {
        showLoader()
        val userNotifyId = Preferences.getUserNotifyId(mContext)
        val json = NotificationsListingRequest(
            NotificationsListingRequestDetails(
                userNotifyId.toString()
            )
        ).toJSON()
        ENavClient.api.fetchNotificationsListing(json).enqueue(object : Callback<NotificationListingResponse> {
            override fun onResponse(
                call: Call<NotificationListingResponse>,
                response: Response<NotificationListingResponse>
            ) {
                hideLoader()
                val body = response.body()
                if(body!=null) {
                    // On status "1" the adapter is rebuilt with the new list rather than updated.
                    if(body.response.status=="1") {
                        dataList = body.response.newsNotificationData
                        setUpRecyclerView()
                    } else if(body.response.status=="0"){
                        // On status "0" the adapter gets an empty list. The error screen then
                        // hides the list that hideLoader just showed.
                        dataList = listOf()
                        adapter.updateData(dataList)
                        showErrorView(noNews = true, timeOut = false)
                    } else {
                        // On any other status only the server message is shown, and the list keeps
                        // its previous data.
                        body.response.message.makeToast(mContext)
                    }
                } else {
                    somethingWentWrongToast(mContext)
                }
            }

            override fun onFailure(call: Call<NotificationListingResponse>, t: Throwable) {
                hideLoader()
                // Only a SocketTimeoutException counts as a timeout ("Server Issue"). Every other failure
                // shows "No Internet Connection".
                if (t is SocketTimeoutException) {
                    showErrorView(noNews = false, timeOut = true)
                } else {
                    showErrorView(noNews = false, timeOut = false)
                }
            }

        })
    }

    /**
     * Casts news to NewsData, so a payload of another type throws. The position and both ids go to
     * NewsDetailedActivity, flagged as coming from notifications.
     */
    override fun onItemClick(view: View?, position: Int, news: Any?) {
        with(news as NewsData) {
            val intent = Intent(mContext, NewsDetailedActivity::class.java)
            intent.putExtra("VIEWPAGER_POSITION", position)
            intent.putExtra("FROM_NOTIFICATIONS", true)
            intent.putExtra("NEWS_ID",newsId)
            intent.putExtra("NEWS_DETAILS_ID", newsDtlsId)
            startActivity(intent)
        }
    }

    /**
     * Unlike the fetch, this shows no loader and leaves input enabled.
     */
    private fun deleteNotification() {
        val userNotifyId = Preferences.getUserNotifyId(mContext).toString()
        val notifyIds = deleteList.map {
            // toInt throws NumberFormatException for a non-numeric newsDtlsId, before any request
            // is sent.
            it.newsDtlsId.toInt()
        }
        val json = DeleteNotificationRequest(
            DeleteNotificationRequestDetails(
                userNotifyId,
                notifyIds
            )
        ).toJSON()
        ENavClient.api.deleteNotification(json).enqueue(object : Callback<DeleteNotificationResponse> {
            override fun onResponse(
                call: Call<DeleteNotificationResponse>,
                response: Response<DeleteNotificationResponse>
            ) {
                val body = response.body()
                if(body!=null) {
                    if(body.response.status=="1") {
                        // On success it shows the message, hides the icon and ends long-selection
                        // mode before changing the data.
                        body.response.message.makeToast(mContext)
                        activityVal.findViewById<ImageView>(R.id.img_delete).visibility = View.GONE
                        adapter.setLongSelected(false)
                        // Update Data
                        deleteList.forEach { news->
                            dataList = dataList - news
                        }
                        // By here dataList has lost each item of deleteList, matched by equals, so
                        // [A, B, C] minus [A, C] leaves [B] for the adapter.
                        adapter.updateData(dataList)
                        // Runs after updateData, once per collected position, highest first, so
                        // each removal leaves the positions still to be reported unshifted.
                        deletePos.sortedDescending().forEach { pos->
                            adapter.notifyItemRemoved(pos)
                        }
                        // Cleared only on success. On failure both lists stay until the next tap
                        // gathers them again.
                        deleteList = listOf()
                        deletePos = listOf()
                    } else {
                        // On a non-success status only the message is shown, and the selection and
                        // icon stay as they were.
                        body.response.message.makeToast(mContext)
                    }
                } else {
                    somethingWentWrongToast(mContext)
                }
            }

            override fun onFailure(call: Call<DeleteNotificationResponse>, t: Throwable) {
                // Any transport failure only shows a toast. The selection and icon stay as they
                // were.
                networkErrorToast(mContext)
            }
        })
    }

    /**
     * Clears every item's selected flag, leaves long-selection mode and redraws the whole list. It
     * leaves activityVal.isNotificationsDeleteBtnShowing unchanged.
     */
    fun hideDeleteBtn() {
        activityVal.findViewById<ImageView>(R.id.img_delete).visibility = View.GONE
        dataList.forEach { news->
            news.selected = false
        }
        adapter.setLongSelected(false)
        adapter.notifyDataSetChanged()
    }

    /**
     * Must be paired with hideLoader, or the window keeps ignoring touches.
     */
    private fun showLoader() {
        rootView.findViewById<RecyclerView>(R.id.settingrv).visibility = View.GONE
        rootView.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        activityVal.window.disableUserInteraction()
    }

    private fun hideLoader() {
        rootView.findViewById<RecyclerView>(R.id.settingrv).visibility = View.VISIBLE
        rootView.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        activityVal.window.enableUserInteraction()
    }

    /**
     * noNews takes precedence over timeOut: (true, any) gives "No Notifications", (false, true)
     * gives "Server Issue" and (false, false) gives "No Internet Connection". The screen stays up
     * until the refresh button hides it.
     */
    private fun showErrorView(noNews:Boolean, timeOut:Boolean) {
        rootView.findViewById<RecyclerView>(R.id.settingrv).visibility = View.GONE
        if(noNews){
            rootView.findViewById<View>(R.id.error_screen).findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_no_news)
            rootView.findViewById<View>(R.id.error_screen).findViewById<TextView>(R.id.text).text = "No Notifications"
            rootView.findViewById<View>(R.id.error_screen).visibility = View.VISIBLE
        } else {
            rootView.findViewById<View>(R.id.error_screen).findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_no_internet)
            rootView.findViewById<View>(R.id.error_screen).findViewById<TextView>(R.id.text).text = if(timeOut) "Server Issue" else "No Internet Connection"
            rootView.findViewById<View>(R.id.error_screen).visibility = View.VISIBLE
        }
    }
}
