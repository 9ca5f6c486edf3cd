/*
 * Gson maps the JSON keys status and message onto two strings, each defaulting to empty.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class DeleteNotificationResponseDetails(
    @SerializedName("status")
    val status: String = "",
    @SerializedName("message")
    val message: String = ""
)
