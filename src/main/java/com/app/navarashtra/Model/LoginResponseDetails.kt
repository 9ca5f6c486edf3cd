/*
 * Holds the status, the message and a UserDetails object read from user_details; only userDetails
 * has no default value.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class LoginResponseDetails(
    @SerializedName("status")
    val status: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("user_details")
    val userDetails: UserDetails
)
