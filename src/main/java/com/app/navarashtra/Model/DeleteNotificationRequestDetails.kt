package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

/**
 * Deletion details: user_notify_id plus the notify_ids to remove, which serialize as [] when left
 * at the default.
 */
data class DeleteNotificationRequestDetails(
    @SerializedName("user_notify_id")
    val userNotifyId: String = "",
    @SerializedName("notify_ids")
    val notifyIds: List<Int> = emptyList()
    )
