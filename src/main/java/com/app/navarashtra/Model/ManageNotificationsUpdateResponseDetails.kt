/*
 * Update result body: status and message strings plus a NotificationSettingData object, each given
 * a default for when its key is absent.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ManageNotificationsUpdateResponseDetails(
    @SerializedName("status")
    val status: String = "",

    @SerializedName("message")
    val message: String = "",

    @SerializedName("notification_setting_data")
    val notificationSettingData: NotificationSettingData = NotificationSettingData()
)
