/*
 * Top-level reply to a change-password call, holding the nested "response" object.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ChangePasswordResponse(
    @SerializedName("response") val response: ChangePasswordResponseDetails
)
