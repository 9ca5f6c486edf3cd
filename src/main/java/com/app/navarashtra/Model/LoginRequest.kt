/*
 * Wraps the email and password details under the JSON key request and extends BaseNetwork.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("request")
    val request: LoginRequestDetails
): BaseNetwork()
