/*
 * App version record from JSON, with every value, including flags, kept as a string.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class Version(
    @SerializedName(value = "id") val id: String = "",
    @SerializedName(value = "forced") val forced: String = "",
    @SerializedName(value = "version") val version: String = "",
    @SerializedName(value = "link") val link: String = "",
    @SerializedName(value = "status") val status: String = "",
    @SerializedName(value = "message") val message: String = ""
)
