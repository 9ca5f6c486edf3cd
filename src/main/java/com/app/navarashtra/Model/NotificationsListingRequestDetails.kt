/*
 * Carries the user_notify_id value for a notifications listing request.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NotificationsListingRequestDetails(

    @field:SerializedName("user_notify_id")
    val userNotifyId: String = ""
)
