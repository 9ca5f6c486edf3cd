/*
 * Lets any subclass serialize its own runtime fields to a JSON string through Gson.
 */
package com.app.navarashtra.Model

import com.google.gson.Gson

open class BaseNetwork {
    fun toJSON(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
