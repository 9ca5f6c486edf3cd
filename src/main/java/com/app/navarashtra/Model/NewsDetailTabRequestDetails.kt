/*
 * Holds news_id, cat_id and news_dtls_id under their Gson names; omitted arguments default to
 * zero, an empty list or an empty string.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NewsDetailTabRequestDetails(
	@SerializedName("news_id")
	val newsId: Int = 0,

	@SerializedName("cat_id")
	val catId: List<Int> = emptyList(),

	@SerializedName("news_dtls_id")
	val newsDtlsId: String = ""
)
