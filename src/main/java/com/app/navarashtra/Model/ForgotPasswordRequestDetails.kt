/*
 * Carries one email string, which Gson writes under the key email.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ForgotPasswordRequestDetails(
    @SerializedName("email")
    val email: String = ""
)
