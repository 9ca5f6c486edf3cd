/*
 * Envelope whose "response" key holds the outcome of registration.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class RegisterResponse(
    @SerializedName("response")
    val response: RegisterResponseDetails
)
