/*
 * Gson model for a citizen data request, mapping six snake_case JSON keys to Kotlin properties;
 * since every property defaults to an empty string, Kotlin generates a no-arg constructor and any
 * omitted key stays empty rather than null.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class CitizenDataRequestDetails(
    @SerializedName("email")
    val email: String = "",
    @SerializedName("mobile")
    val mobile: String = "",
    @SerializedName("detail_desc")
    val detailDesc: String = "",
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("cp_token")
    val cpToken: String = "",
    @SerializedName("upload_type")
    val uploadType: String = "",
)
