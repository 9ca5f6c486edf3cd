/*
 * Wraps citizen data details under a "request" key, serializable through BaseNetwork.toJSON.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class CitizenDataRequest(@SerializedName("request") val request: CitizenDataRequestDetails) :
    BaseNetwork()
