/*
 * Request envelope that nests MasterCategoryRequestDetails under "request" and extends
 * BaseNetwork.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class MasterCategoryRequest(
    @SerializedName("request")
    val request: MasterCategoryRequestDetails
) : BaseNetwork()
