/*
 * Wrapper that maps the JSON "response" object onto ManageNotificationsResponseDetails.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ManageNotificationsResponse(

    @SerializedName("response")
    val response: ManageNotificationsResponseDetails
)
