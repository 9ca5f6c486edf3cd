/*
 * Gson model of news_id, local_data, local_city_id, cat_id, news_dtls_id and user_notify_id, each
 * defaulting to zero, empty string or empty list.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

/**
 * cat_id is List<Any>, so Gson writes each element according to its runtime type.
 */
data class NewsDetailsRequestDetails(
    @SerializedName("news_id")
    val newsId: Int = 0,

    @SerializedName("local_data")
    val localData: String = "",

    @SerializedName("local_city_id")
    val localCityId: String = "",

    @SerializedName("cat_id")
    val catId: List<Any> = emptyList(),

    @SerializedName("news_dtls_id")
    val newsDtlsId: String = "",

    @SerializedName("user_notify_id")
    val userNotifyId: String = ""
)
