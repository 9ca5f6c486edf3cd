/*
 * User record mapped from snake_case JSON keys; unset fields default to 0 or an empty string.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class UserDetails(
    @SerializedName(value = "user_id") val userId: Int = 0,
    @SerializedName(value = "name") val name: String = "",
    @SerializedName(value = "email") val email: String = "",
    @SerializedName(value = "cp_token") val cpToken: String = ""
)
