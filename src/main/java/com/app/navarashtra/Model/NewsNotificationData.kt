/*
 * Gson model of one news item, mapping snake_case JSON keys onto string fields.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

/**
 * Defaults on every parameter give a no-argument constructor, so absent JSON keys stay empty
 * strings.
 */
data class NewsNotificationData(
    @SerializedName("news_id") val newsId: String = "",
    @SerializedName("news_dtls_id") val newsDtlsId: String = "",
    @SerializedName("head_line") val headLine: String = "",
    @SerializedName("byline") val byline: String = "",
    @SerializedName("publish_on") val publishOn: String = "",
    @SerializedName("valid_from") val validFrom: String = "",
    @SerializedName("valid_to") val validTo: String = "",
    @SerializedName("img_name") val imgName: String = ""
)
