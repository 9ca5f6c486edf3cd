/*
 * Wraps the detail request under a JSON "request" key and extends BaseNetwork.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NotificationDetailedRequest (@SerializedName("request")val request: NotificationDetailedRequestDetails):BaseNetwork()
