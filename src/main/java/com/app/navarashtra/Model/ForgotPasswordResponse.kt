/*
 * Gson reads the nested status and message from the capitalized key Response, not response.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ForgotPasswordResponse(
    @SerializedName("Response")
    val response: ForgotPasswordResponseDetails

)
