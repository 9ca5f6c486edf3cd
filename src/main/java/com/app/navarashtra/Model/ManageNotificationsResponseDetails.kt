/*
 * Gson model for the body under "response": status, message and notification_status strings plus a
 * list of NotificationSetting entries.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and keys missing from the
 * JSON keep these defaults.
 */
data class ManageNotificationsResponseDetails(

    @SerializedName("status")
    val status: String = "",

    @SerializedName("message")
    val message: String = "",

    @SerializedName("notification_status")
    val notificationStatus: String = "",

    @SerializedName("notification_setting_list")
    val notificationSettingList: List<NotificationSetting> = emptyList(),


)
