/*
 * Gson model for the JSON object sent under a push message's "data" key.
 */
package com.app.navarashtra.Services

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these
 * defaults for keys missing from the JSON.
 */
data class NotificationData(
        @SerializedName("image")
        val image: String = "",
        @SerializedName("is_background")
        val isBackground: Boolean = false,
        @SerializedName("payload")
        val payload: Payload = Payload(),
        @SerializedName("title")
        val title: String = "",
        @SerializedName("message")
        val message: String = "",
        @SerializedName("click_action")
        val clickAction: String = "",
        @SerializedName("body")
        val body: String = "",
        @SerializedName("timestamp")
        val timestamp: String = ""
)
