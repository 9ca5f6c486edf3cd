/*
 * Carries three token strings that Gson writes under snake_case keys; any field not supplied stays
 * an empty string.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class UpdateFCMTokenRequestDetails(
    @SerializedName(value = "user_notify_id") val userNotifyId: String = "",
    @SerializedName(value = "notify_token") val notifyToken: String = "",
    @SerializedName(value = "fcm_token") val fcmToken: String = ""
)
