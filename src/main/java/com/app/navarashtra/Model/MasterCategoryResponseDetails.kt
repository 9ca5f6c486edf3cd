/*
 * Holds a response's status, message, user status, version, and category and city lists as Gson
 * reads them.
 */
package com.app.navarashtra.Model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and absent keys keep these
 * defaults.
 */
data class MasterCategoryResponseDetails (
    @SerializedName("status")  val status: String="",
    @SerializedName("message")  val message: String="",
    @SerializedName("user_status")  val userStatus: String="",
    @SerializedName("version")  val version: Version = Version(),
    @SerializedName("cat_data")  val catData: List<CatData> = emptyList(),
    @SerializedName("city_data")  val cityData: List<CityData> = emptyList(),
        )
