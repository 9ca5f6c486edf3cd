/*
 * Change-password payload fields; all are strings, so user_id is sent quoted and unset fields as
 * empty strings.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequestDetails(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("new_password") val newPassword: String = "",
    @SerializedName("old_password") val oldPassword: String = "",
    @SerializedName("cp_token") val cpToken: String = ""
)
