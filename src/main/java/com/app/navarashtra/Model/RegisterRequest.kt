/*
 * Body of the registration call: the user's details wrapped under a "request" key.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("request")
    val request: RegisterRequestDetails
): BaseNetwork()
