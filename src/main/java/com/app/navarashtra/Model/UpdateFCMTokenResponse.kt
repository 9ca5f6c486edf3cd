/*
 * Wraps the token-update result, read from the JSON key "response".
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class UpdateFCMTokenResponse(
    @SerializedName(value = "response") val response: UpdateFCMTokenResponseDetails
)
