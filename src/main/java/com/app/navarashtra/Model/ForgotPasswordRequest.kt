/*
 * Wraps the email details under the JSON key request and extends BaseNetwork.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ForgotPasswordRequest(
    @SerializedName("request")
    val request: ForgotPasswordRequestDetails
): BaseNetwork()
