/*
 * Device registration result: status and message strings, plus the AppRegisterDetails under
 * "app_register_details", which has no default.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class RegisterAppNotificationUserResponseDetails(
    @SerializedName("status")
    val status: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("app_register_details")
    val appRegisterDetails: AppRegisterDetails
)
