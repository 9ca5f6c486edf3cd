/*
 * Holds the two strings status and message read by Gson, each empty by default.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ForgotPasswordResponseDetails(
    @SerializedName("status")
    val status: String = "",
    @SerializedName("message")
    val message: String = ""
)
