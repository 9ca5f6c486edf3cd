/*
 * Update payload of four strings, all defaulting to empty: user notify id, notify token, category
 * id and category status.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ManageNotificationsUpdateRequestDetails(

    @SerializedName("user_notify_id")
    val userNotifyId: String = "",

    @SerializedName("notify_token")
    val notifyToken: String = "",

    @SerializedName("category_id")
    val categoryId: String = "",

    @SerializedName("category_status")
    val categoryStatus: String = ""
)
