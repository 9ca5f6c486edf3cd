/*
 * Wraps notification user registration details under a "request" key and extends BaseNetwork.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class RegisterAppNotificationUserRequest(

    @field:SerializedName("request")
    val request: RegisterAppNotificationUserRequestDetails
) : BaseNetwork()
