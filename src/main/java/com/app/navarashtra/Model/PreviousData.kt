/*
 * Pairs a news id with a detail id, both kept as strings.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class PreviousData(

    @field:SerializedName("news_id")
    val newsId: String = "",

    @field:SerializedName("detail_id")
    val detailId: String = ""
)
