package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

/**
 * Maps cat_id and cat_name from JSON; anything displaying it through toString, such as an
 * ArrayAdapter, shows only the name.
 */
data class CityData(
    @SerializedName("cat_id")
    val catId: String = "",
    @SerializedName("cat_name")
    val catName: String = ""
){
    override fun toString(): String {
        return catName
    }
}
