/*
 * Gson reads the login result from the lowercase key response.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("response")
    val response: LoginResponseDetails
)
