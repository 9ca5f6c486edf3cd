/*
 * Unwraps a listing reply whose payload sits under the "response" JSON key.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NewsListingResponse(
    @SerializedName("response")
    val response: NewsListingResponseDetails
)
