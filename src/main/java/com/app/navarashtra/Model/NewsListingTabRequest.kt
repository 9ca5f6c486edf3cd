/*
 * Wraps tab listing parameters under the "request" JSON key, extending BaseNetwork.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NewsListingTabRequest(
    @SerializedName("request")
    val request: NewsListingTabRequestDetails
) : BaseNetwork()
