/*
 * Holds a category's setting entry, with every field kept as a string.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NotificationSettingData(

    @field:SerializedName("auto_id")
    val autoId: String = "",

    @field:SerializedName("category_id")
    val categoryId: String = "",

    @field:SerializedName("category_status")
    val categoryStatus: String = ""
)
