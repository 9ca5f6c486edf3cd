/*
 * Gson body of a citizen data reply; a missing status reads as 0 and a missing message as empty.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class CitizenDataResponseDetails(
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("message")
    val message: String = "",

)
