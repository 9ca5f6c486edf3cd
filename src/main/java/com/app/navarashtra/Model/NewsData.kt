/*
 * Holds one news item read by Gson from snake_case keys, plus mutable selection state for the app
 * to track.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NewsData(
    @SerializedName("news_id") val newsId: String = "",
    @SerializedName("news_dtls_id") val newsDtlsId: String = "",
    @SerializedName("head_line") val headLine: String = "",
    @SerializedName("byline") val byline: String = "",
    @SerializedName("publish_on") val publishOn: String = "",
    @SerializedName("valid_from") val validFrom: String = "",
    @SerializedName("valid_to") val validTo: String = "",
    @SerializedName("img_name") val imgName: String = "",
    @SerializedName("cat_id") val catId: String = "",
    @SerializedName("cat_name") val catName: String = "",
    ) {
         /**
          * Declared in the body, not the constructor, so equals, hashCode, toString and copy
          * ignore it, and a copy starts at false.
          */
         var selected:Boolean=false
         /**
          * Also outside data-class equality, and starts at 0 for each new or copied item.
          */
         var selectedPosition: Int=0

     }
