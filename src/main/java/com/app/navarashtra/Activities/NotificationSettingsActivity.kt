/*
 * Loads the user's per-category notification settings from a remote API, puts a synthetic "All
 * Notifications" row with category id "0" in front of them, and shows them in a RecyclerView whose
 * two toggle callbacks send updates back to the server. fetchManageNotificationList runs from
 * onCreate and from the error screen's refresh button, rebuilding dataList and the adapter on
 * success. updateNotificationSettings sends one change and, on success, edits the shared dataList
 * in place and refreshes the adapter instead of refetching. Statuses use 1 and 2 as the two
 * states, and the loader and error helpers switch visibility between list, progress bar and error
 * screen.
 */
package com.app.navarashtra.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.app.navarashtra.R
import com.app.navarashtra.Adapters.NavSettingAdapter
import com.app.navarashtra.Model.ManageNotificationsRequest
import com.app.navarashtra.Model.ManageNotificationsRequestDetails
import com.app.navarashtra.Model.ManageNotificationsResponse
import com.app.navarashtra.Model.ManageNotificationsUpdateRequest
import com.app.navarashtra.Model.ManageNotificationsUpdateRequestDetails
import com.app.navarashtra.Model.ManageNotificationsUpdateResponse
import com.app.navarashtra.Model.NotificationSetting
import com.app.navarashtra.Network.ENavClient
import com.app.navarashtra.Other.makeToast
import com.app.navarashtra.Other.somethingWentWrongToast
import com.app.navarashtra.Other.Preferences

import java.net.SocketTimeoutException

import kotlinx.android.synthetic.main.activity_notification_settings.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationSettingsActivity : AppCompatActivity() {

    /**
     * Passed to NavSettingAdapter as its third argument; nothing in this class reassigns it, so
     * the adapter always receives false.
     */
    private var allChecked: Boolean = false

    /**
     * Shared by the fetch and update paths; after a successful fetch, index 0 holds the "All
     * Notifications" row and the server's categories follow.
     */
    private var dataList: ArrayList<NotificationSetting> = ArrayList()
    /**
     * Assigned only in setUpRecyclerView; the update path reads it, and that path is reached only
     * through this adapter's callbacks.
     */
    private lateinit var adapter: NavSettingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_settings)

        tvTitle.text = "Manage Notifications"

        back.setOnClickListener { onBackPressed() }

        fetchManageNotificationList()

        // Hiding the error screen before refetching lets showLoader take over the visible state.
        error_screen.findViewById<Button>(R.id.refreshBtn).setOnClickListener {
            error_screen.visibility = View.GONE
            fetchManageNotificationList()
        }

    }

    private fun fetchManageNotificationList() {
        showLoader()
        val request = ManageNotificationsRequest(
            ManageNotificationsRequestDetails(
                Preferences.getUserNotifyId(
                    applicationContext
                ).toString()
            )
        ).toJSON()

        val call = ENavClient.api.fetchUserSettingNotificationsList(request)
        call.enqueue(object : Callback<ManageNotificationsResponse> {
            override fun onResponse(
                call: Call<ManageNotificationsResponse>,
                response: Response<ManageNotificationsResponse>
            ) {
                hideLoader()
                val res = response.body()
                if (res != null) {
                    if (res.response.status == "1") {
                        // Collapses the server's string flag to a row status: "1" gives 1, and any
                        // other value, including "0" or an empty string, gives 2.
                        val allNotification = if (res.response.notificationStatus == "1") 1 else 2
                        dataList.clear()
                        dataList.add(
                            NotificationSetting(
                                0,
                                "0",
                                "All Notifications",
                                allNotification
                            )
                        )

                        // When the master row is 1, every category is forced to 1 before being
                        // listed, so the rows agree with the master row whatever the server sent
                        // per category.
                        if (allNotification == 1)
                            res.response.notificationSettingList.forEach { it.catStatus = 1 }

                        dataList.addAll(res.response.notificationSettingList)

                        // A new adapter is built on every successful fetch, which replaces the one
                        // held in the adapter field.
                        setUpRecyclerView()

                    } else {
                        // A status other than "1" means the server refused the request, so its
                        // message is shown and the list is left as it was.
                        val message = res.response.message
                        message.makeToast(applicationContext)
                    }
                } else {
                    somethingWentWrongToast(applicationContext)
                }
            }

            override fun onFailure(call: Call<ManageNotificationsResponse>, t: Throwable) {
                hideLoader()
                dataList.clear()
                // Only a SocketTimeoutException shows "Server Issue".
                // Every other failure shows "No Internet Connection".
                if (t is SocketTimeoutException) {
                    //timeout
                    showErrorView(true)
                } else {
                    showErrorView()
                }
            }
        })
    }

    private fun setUpRecyclerView() {
        settingrv.layoutManager = LinearLayoutManager(applicationContext)
        // The first callback sends status "2" and the second sends "1"; in both, a row whose
        // categoryId is "0" is treated as the master row.
        adapter = NavSettingAdapter(applicationContext,
            dataList,
            allChecked,
            { notification ->
                val isAll = notification.categoryId == "0"
                updateNotificationSettings(
                    categoryId = notification.categoryId,
                    catStatus = "2",
                    catItem = notification,
                    isAllNotification = isAll
                )
            },
            { notification ->
                val isAll = notification.categoryId == "0"
                updateNotificationSettings(
                    categoryId = notification.categoryId,
                    catStatus = "1",
                    catItem = notification,
                    isAllNotification = isAll
                )
            })

        settingrv.adapter = adapter
    }

    /**
     * No loader is shown here, so the list stays visible while the update is in flight.
     */
    private fun updateNotificationSettings(
        categoryId: String,
        catStatus: String,
        catItem: NotificationSetting? = null,
        isAllNotification: Boolean = false
    ) {
        val request = ManageNotificationsUpdateRequest(
            ManageNotificationsUpdateRequestDetails(
                userNotifyId = Preferences.getUserNotifyId(applicationContext).toString(),
                notifyToken = Preferences.getNotifyToken(applicationContext) ?: "",
                categoryId = categoryId,
                categoryStatus = catStatus
            )
        ).toJSON()

        val call = ENavClient.api.updateUserSettingNotifications(request)
        call.enqueue(object : Callback<ManageNotificationsUpdateResponse> {
            override fun onResponse(
                call: Call<ManageNotificationsUpdateResponse>,
                response: Response<ManageNotificationsUpdateResponse>
            ) {
                val resp = response.body()
                if (resp != null) {
                    if (resp.response.status == "1") {
                        if (isAllNotification) {
                            // The master-row path trusts the status the server echoes back, not
                            // the one sent, and applies it to every row, the master row included;
                            // for example, an echoed "2" sets all rows to 2.
                            val setAllValue =
                                if (resp.response.notificationSettingData.categoryStatus == "1") 1 else 2
                            for (i in 0 until dataList.size)
                                dataList[i].catStatus = setAllValue
                            adapter.notifyDataSetChanged()
                        } else {
                            // Only items equal to catItem are updated, and each takes the status
                            // that was sent, parsed from "1" or "2".
                            dataList.filter { it == catItem }.forEach { item ->
                                item.catStatus = catStatus.toInt()

                                // keep the "All Notifications" row in sync with the single categories
                                dataList.filter { it.categoryId == "0" }.forEach { allItem ->
                                    if (allItem.catStatus == 1)
                                        // Whenever the master row is 1, any successful
                                        // single-category update drops it to 2, whichever status
                                        // was sent.
                                        allItem.catStatus = 2
                                    else if (item.catStatus == 1) {
                                        // Otherwise, if the category just became 1, the master row
                                        // turns 1 only when no category is 2 or 0: statuses
                                        // [1,1,1] give 1, while [1,2,1] give 2. If the category
                                        // became 2 and the master row was already 2, nothing
                                        // changes.
                                        val statuses = dataList.filter {
                                            it.categoryId != "0"
                                        }.map { it.catStatus }
                                        if (!statuses.contains(2) && !statuses.contains(0))
                                            allItem.catStatus = 1
                                        else
                                            allItem.catStatus = 2
                                    }
                                }

                                // Runs once for each matched item, after the master row has been
                                // adjusted.
                                adapter.notifyDataSetChanged()
                            }
                        }
                    } else {
                        val message = resp.response.message
                        message.makeToast(applicationContext)
                    }
                } else {
                    somethingWentWrongToast(applicationContext)
                }
            }

            // A failed update hides the list behind the error screen; its refresh button then
            // refetches the whole list rather than retrying this update.
            override fun onFailure(call: Call<ManageNotificationsUpdateResponse>, t: Throwable) {
                if (t is SocketTimeoutException) {
                    //timeout
                    showErrorView(true)
                } else {
                    showErrorView()
                }
            }
        })
    }

    private fun showLoader() {
        settingrv.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    private fun hideLoader() {
        settingrv.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    /**
     * Both error cases show the same image and differ only in the text; the progress bar's
     * visibility is left unchanged.
     */
    private fun showErrorView(timeOut: Boolean = false) {
        settingrv.visibility = View.GONE
        error_screen.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_no_internet)
        error_screen.findViewById<TextView>(R.id.text).text = if (timeOut) "Server Issue" else "No Internet Connection"
        error_screen.visibility = View.VISIBLE
    }

}
