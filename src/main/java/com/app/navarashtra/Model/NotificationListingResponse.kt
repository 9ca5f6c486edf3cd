/*
 * Gson reads the notification listing payload from its single "response" key.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NotificationListingResponse(

    @field:SerializedName("response")
    val response: NotificationListingResponseDetails
)
