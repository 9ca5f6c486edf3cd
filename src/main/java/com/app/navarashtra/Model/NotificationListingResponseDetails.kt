/*
 * Holds the status, message and news items inside a notification listing response.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NotificationListingResponseDetails(

    @field:SerializedName("status")
    val status: String = "",

    @field:SerializedName("message")
    val message: String = "",

    @field:SerializedName("news_notification_data")
    val newsNotificationData: List<NewsData> = emptyList()
)
