/*
 * Holds the tab listing query: page number plus integer category ids, both defaulting to empty.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NewsListingTabRequestDetails(
    @SerializedName("paginate")
    val paginate: Int = 0,
    @SerializedName("cat_id")
    val catId: List<Int> = listOf()
)
