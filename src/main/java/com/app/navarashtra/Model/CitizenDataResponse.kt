/*
 * Gson envelope whose status and message sit under the "response" key.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class CitizenDataResponse(
    @SerializedName("response")
    val response: CitizenDataResponseDetails
)
