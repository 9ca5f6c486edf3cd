/*
 * Wraps listing request details under a "request" key and extends BaseNetwork.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NotificationsListingRequest(

    @field:SerializedName("request")
    val request: NotificationsListingRequestDetails
) : BaseNetwork()
