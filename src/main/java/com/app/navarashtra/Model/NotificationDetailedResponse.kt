/*
 * Top-level reply shape: Gson reads the detail payload from the "response" key.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NotificationDetailedResponse (@SerializedName("response")val response: NotificationDetailedResponseDetails)
