/*
 * Notification registration record; Gson maps the snake_case JSON keys onto these defaulted
 * fields.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class AppRegisterDetails(
    @SerializedName("user_notify_id") val userNotifyId: Int = 0,
    @SerializedName("notify_token") val notifyToken: String = "",
    @SerializedName("fcm_token") val fcmToken: String = ""
)
