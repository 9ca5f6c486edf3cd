/*
 * Checks each validator by the subset of sample inputs it accepts, so one assertion covers the
 * accepted and the rejected cases together.
 */
package com.app.navarashtra

import com.app.navarashtra.Other.Validation
import org.junit.Assert.assertEquals
import org.junit.Test

class ValidationTest {

    /**
     * filter keeps the order of the inputs, so each expected list must name the accepted values in
     * the order given.
     */
    private fun <T> accepted(check: (T) -> Boolean, vararg values: T) = values.filter(check)

    @Test
    fun emailStartsWithALetterAndHasAnAtAndADotAfterIt() {
        assertEquals(listOf("ravi@mail.example", "r.d@mail.co.in"), accepted(Validation::isValidEmail,
            "ravi@mail.example", "r.d@mail.co.in", "1ravi@mail.example", "ravi.mail.example", "ravi@mailexample", ""))
    }

    @Test
    fun nameHasOnlyLettersAndSpaces() {
        assertEquals(listOf("Ravi Deshmukh"), accepted(Validation::isValidName, "Ravi Deshmukh", "Ravi2", "Ravi-D", ""))
    }

    @Test
    fun phoneHasTenToTwelveDigits() {
        // Nine or thirteen digits, an inner space or a leading plus sign are each rejected.
        assertEquals(listOf("9876543210", "919876543210"), accepted(Validation::isValidPhoneNo,
            "9876543210", "919876543210", "987654321", "9198765432101", "98765 4321", "+919876543210"))
    }

    @Test
    fun passwordHasAtLeastEightCharacters() {
        assertEquals(listOf("12345678", "a longer one"), accepted(Validation::isValidPassword, "12345678", "a longer one", "1234567", ""))
    }
}
