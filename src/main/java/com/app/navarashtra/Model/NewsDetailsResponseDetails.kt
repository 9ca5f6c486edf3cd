/*
 * Holds a parsed news detail reply: status, message, the article itself, and the neighbouring
 * previous and next entries.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

/**
 * newsData has no default, so code building this directly must supply it.
 */
data class NewsDetailsResponseDetails(
    @SerializedName("status")
    val status: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("news_data")
    val newsData: NewsDetailsData,
    @SerializedName("previous_data")
    val previousData: PreviousData = PreviousData(),
    @SerializedName("next_data")
    val nextData: NextData = NextData(),
)
