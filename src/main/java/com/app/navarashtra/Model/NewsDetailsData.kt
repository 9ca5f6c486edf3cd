/*
 * Gson model of one news item's headline, dates, images, byline, share link and the "detais" list.
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NewsDetailsData(

	@SerializedName("news_id")
	val newsId: String = "",

	@SerializedName("head_line")
	val headLine: String = "",

	@SerializedName("publish_on")
	val publishOn: String = "",

	@SerializedName("valid_from")
	val validFrom: String = "",

	@SerializedName("valid_to")
	val validTo: String = "",

	@SerializedName("img_name")
	val imgName: String = "",

	@SerializedName("byline")
	val byLine: String = "",

	@SerializedName("thumbnail")
	val thumbnail: String = "",

	@SerializedName("share_link")
	val shareLink: String = "",

	@SerializedName("detais")
	val detais: List<String> = emptyList()
){
	/**
	 * Declared in the body, so it stays out of equals, hashCode, copy and toString; without an
	 * annotation, Gson's default naming maps it to the key "bookmark".
	 */
	var bookmark : Boolean = false
}
