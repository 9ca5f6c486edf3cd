/*
 * Describes one category by id, name and image, mapped from snake_case JSON keys.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

data class CatData(
    @SerializedName("cat_id") val catId: String = "",
    @SerializedName("cat_name") val catName: String = "",
    @SerializedName("cat_img") val catImg: String = ""
)
