/*
 * Wraps listing parameters under the "request" JSON key, extending BaseNetwork.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NewsListingRequest(
    @SerializedName("request")
    val request: NewsListingRequestDetails
):BaseNetwork()
