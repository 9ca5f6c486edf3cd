/*
 * Wrapper that maps the JSON "response" object onto ManageNotificationsUpdateResponseDetails.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ManageNotificationsUpdateResponse(
    @SerializedName("response")
val response: ManageNotificationsUpdateResponseDetails
)
