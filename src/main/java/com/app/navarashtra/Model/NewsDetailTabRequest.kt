/*
 * Wraps request details under a "request" JSON key and also extends BaseNetwork.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NewsDetailTabRequest(
    @SerializedName("request")  val request: NewsDetailTabRequestDetails
) : BaseNetwork()
