/*
 * Checks user-entered text against simple patterns; each function returns true only when the whole
 * string passes.
 */
package com.app.navarashtra.Other

import kotlin.text.Regex

object Validation {

    fun isValidEmail(email: String): Boolean {
        val regex = "^[A-Za-z](.*)([@]{1})(.{1,})(\\.)(.{1,})"
        return Regex(regex).matches(email)
    }

    fun isValidName(name: String): Boolean{
        val regex = "[a-zA-Z ]+"
        return Regex(regex).matches(name)
    }

    fun isValidPhoneNo(phone: String): Boolean {
        val regex = "[0-9]+"
        val isValid: Boolean = Regex(regex).matches(phone)
        return isValid && phone.length >= 10 && phone.length <= 12
    }

    fun isValidPassword(password:String): Boolean{
        return password.length >= 8
    }
}
