/*
 * Detail reply payload: status and message strings, the news item itself, and ids for the previous
 * and next items.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NotificationDetailedResponseDetails(
    @SerializedName("status") val status: String = "",
    @SerializedName("message") val message: String = "",
    @SerializedName("news_data") val newsData: NewsDetailsData,
    @SerializedName("previous_data") val previousData: PreviousData,
    @SerializedName("next_data") val nextData: NextData
)
