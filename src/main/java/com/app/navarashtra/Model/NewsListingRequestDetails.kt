/*
 * Holds the listing query parameters: page number, local data and city filters, and category ids.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so callers set only the filters they need.
 */
data class NewsListingRequestDetails(
    @SerializedName("paginate")
    val paginate: Int = 0,
    @SerializedName("local_data")
    val localData: String = "",
    @SerializedName("local_city_id")
    val localCityId: String = "",
    @SerializedName("cat_id")
    val catId: List<Any> = listOf()
)
