/*
 * Holds the token-update reply fields, which Gson maps from snake_case keys.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class UpdateFCMTokenResponseDetails(
    @SerializedName(value = "status") val status: String = "",
    @SerializedName(value = "message") val message: String = "",
    @SerializedName(value = "app_register_details") val appRegisterDetails: Any = Any(),
    @SerializedName(value = "server_fcm_token") val serverFcmToken: String = ""
)
