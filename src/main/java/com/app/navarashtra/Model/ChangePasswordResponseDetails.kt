/*
 * Status and message of a change-password reply; user_details is typed Any, so its contents stay
 * untyped.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ChangePasswordResponseDetails(
    @SerializedName("status") val status: String = "",
    @SerializedName("message") val message: String = "",
    @SerializedName("user_details") val userDetails: Any = Any()
)
