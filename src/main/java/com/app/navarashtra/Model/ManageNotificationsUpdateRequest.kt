/*
 * Request envelope that nests the update details under the JSON key "request" and extends
 * BaseNetwork.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ManageNotificationsUpdateRequest(
    @SerializedName("request")
    val request: ManageNotificationsUpdateRequestDetails
): BaseNetwork()
