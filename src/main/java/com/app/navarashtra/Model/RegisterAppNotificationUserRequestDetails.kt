/*
 * Gson body that registers a device for notifications: its device type and id.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class RegisterAppNotificationUserRequestDetails(
    @SerializedName("device_type")
    val deviceType: String = "",
    @SerializedName("device_id")
    val deviceId: String = ""
)
