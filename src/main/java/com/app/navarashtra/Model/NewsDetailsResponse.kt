/*
 * Wraps NewsDetailsResponseDetails under the JSON key "response"; the property has no default.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NewsDetailsResponse(

	@SerializedName("response")
	val response: NewsDetailsResponseDetails

)
