/*
 * Wraps a NewsDetailsRequestDetails under the JSON key "request" and extends BaseNetwork.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NewsDetailsRequest(

	@SerializedName("request")
	val request: NewsDetailsRequestDetails

): BaseNetwork()
