/*
 * Holds a listing reply's status, message, paginate counter and news items, each defaulting to
 * empty or zero when built without arguments.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NewsListingResponseDetails(
    @SerializedName("status")
    val status: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("paginate")
    val paginate: Int = 0,
    @SerializedName("news_data")
    val newsData: List<NewsData> = emptyList()
)
