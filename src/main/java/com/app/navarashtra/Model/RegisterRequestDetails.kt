/*
 * User details sent for registration, with snake_case JSON keys; each field defaults to an empty
 * string.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class RegisterRequestDetails(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("email_id")
    val emailId: String = "",
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("password")
    val password: String = ""
)
