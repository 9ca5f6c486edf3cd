/*
 * Wraps change-password details under a "request" key; toJSON comes from BaseNetwork.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(@SerializedName("request") val request: ChangePasswordRequestDetails) :
    BaseNetwork()
