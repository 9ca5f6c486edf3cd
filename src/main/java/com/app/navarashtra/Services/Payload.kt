/*
 * Gson model for the nested "payload" object of a notification; sendNotification passes its newsId
 * and newsDtlId to NewsDetailedActivity. All parameters have defaults, so missing keys keep them.
 */
package com.app.navarashtra.Services

import com.google.gson.annotations.SerializedName

data class Payload(
        @SerializedName("notification_type")
        val notificationType: String = "",
        @SerializedName("image")
        val image: String = "",
        @SerializedName("notification_name")
        val notificationName: String = "",
        @SerializedName("news_dtl_id")
        val newsDtlId: String = "",
        @SerializedName("user_id")
        val userId: String = "",
        @SerializedName("group_id")
        val groupId: String = "",
        @SerializedName("news_id")
        val newsId: String = ""
)
