/*
 * Envelope reading the deletion result from under the "response" key.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class DeleteNotificationResponse(
    @SerializedName("response")
    val response: DeleteNotificationResponseDetails
)
