/*
 * Request envelope placing the deletion details under the "request" key, with BaseNetwork as
 * superclass.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class DeleteNotificationRequest(
    @SerializedName("request")
    val request: DeleteNotificationRequestDetails,

) : BaseNetwork()
