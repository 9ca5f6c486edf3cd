/*
 * Gson writes emailId under the key email_id and password under password; both default to empty.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class LoginRequestDetails(
    @SerializedName("email_id")
    val emailId: String = "",
    @SerializedName("password")
    val password: String = ""
)
