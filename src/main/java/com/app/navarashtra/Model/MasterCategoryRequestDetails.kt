/*
 * Request body fields that Gson maps to snake_case JSON keys, each defaulting to an empty string.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class MasterCategoryRequestDetails(
    @SerializedName("device_type")  val deviceType: String="",
    @SerializedName("version_number")  val versionNumber: String="",
    @SerializedName("user_id")  val userId: String="",
    @SerializedName("cp_token")  val cpToken: String=""
)
