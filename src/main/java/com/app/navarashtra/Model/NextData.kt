/*
 * Gson model pairing a news id with a detail id, both strings.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NextData(
    @SerializedName("news_id") val newsId: String = "",
    @SerializedName("detail_id") val detailId: String = ""
)
