/*
 * Body of the FCM token update, wrapped under a "request" key.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class UpdateFCMTokenRequest(
    @SerializedName("request")
    val request: UpdateFCMTokenRequestDetails
): BaseNetwork()
