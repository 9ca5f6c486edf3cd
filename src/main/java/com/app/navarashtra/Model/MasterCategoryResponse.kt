/*
 * Wraps the category payload under one JSON "response" key for Gson to parse.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class MasterCategoryResponse(
    @SerializedName("response")  val response: MasterCategoryResponseDetails
)
