/*
 * Body of a notification detail request: news id serializes as a JSON number, the other ids as
 * strings.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NotificationDetailedRequestDetails(
    @SerializedName("news_id") val newsId: Int = 0,
    @SerializedName("news_dtls_id") val newsDtlsId: String = "",
    @SerializedName("user_notify_id") val userNotifyId: String = ""
)
