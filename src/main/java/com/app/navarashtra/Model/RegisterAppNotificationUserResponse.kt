/*
 * Gson envelope whose "response" key holds the device registration result.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class RegisterAppNotificationUserResponse(
    @SerializedName("response")
    val response: RegisterAppNotificationUserResponseDetails
)
