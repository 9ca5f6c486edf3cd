/*
 * Wraps its details object under the JSON key request and extends BaseNetwork.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ManageNotificationsRequest(
    @SerializedName("request")
    val request: ManageNotificationsRequestDetails
):BaseNetwork()
