/*
 * Models one notification category setting read from JSON, plus a local checked flag.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class NotificationSetting(

    @field:SerializedName("auto_id")
    val autoId: Int = 0,

    @field:SerializedName("category_id")
    val categoryId: String = "",

    @field:SerializedName("cat_name")
    val catName: String = "",

    @field:SerializedName("cat_status")
    var catStatus: Int = 0
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var isChecked: Boolean = false
}
