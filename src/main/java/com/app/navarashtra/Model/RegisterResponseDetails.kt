/*
 * Outcome of registration: a status and a message string, both defaulting to empty.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class RegisterResponseDetails(
    @SerializedName("status")
    val status: String = "",
    @SerializedName("message")
    val message: String = ""
)
