/*
 * Gson-mapped payload holding one user_notify_id string, empty when unset.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ManageNotificationsRequestDetails(

    @SerializedName("user_notify_id")
    val userNotifyId: String = ""
)
