/*
 * Checks the validation functions in domain.logic one rule at a time against fixed inputs,
 * including the edge cases each rule rejects.
 */
package com.normerio.domain.logic

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the sign-in, sign-up and contact forms check their fields by. */
class FieldValidationTest {
    @Test
    fun emailPhonePasswordAndBirthDateRules() {
        assertTrue(isEmailValid("ann.lee@example.com"))
        // An address with no dot after the @ is rejected, and so is an empty one.
        assertFalse(isEmailValid("ann@example"))
        assertFalse(isEmailValid(""))

        // Ten digits pass; seven digits, or a letter among the digits, fail.
        assertTrue(isPhoneNumberValid("5550100123"))
        assertFalse(isPhoneNumberValid("5550100"))
        assertFalse(isPhoneNumberValid("555010012a"))

        assertEquals(PasswordValidationField.INVALID, validatePassword("short1", 0))
        assertEquals(PasswordValidationField.VALID, validatePassword("long-enough", 0))
        // The second argument tightens the rule: under 1, the same 11-character password fails
        // until a digit is appended.
        assertEquals(PasswordValidationField.INVALID, validatePassword("long-enough", 1))
        assertEquals(PasswordValidationField.VALID, validatePassword("long-enough1", 1))

        // Month 13 is a format error, and so is null.
        assertEquals(DateVisitedValidation.InvalidFormat, isBirthDateValid(mountDateString("13321990")))
        assertEquals(DateVisitedValidation.InvalidFormat, isBirthDateValid(null))
        // A birth date exactly 17 years ago, written as MMddyyyy, gives UserOlderThan18.
        val teen = LocalDate.now().minusYears(17).format(DateTimeFormatter.ofPattern("MMddyyyy"))
        assertEquals(DateVisitedValidation.UserOlderThan18, isBirthDateValid(mountDateString(teen)))
        assertEquals(DateVisitedValidation.Valid, isBirthDateValid(mountDateString("01021990")))
        // MMddyyyy is rewritten in ISO order, so "01021990" becomes "1990-01-02".
        assertEquals("1990-01-02", "01021990".formatDateByString())

        assertEquals("", isValidField(true, "message").messageOrEmpty())
        assertEquals("message", isValidField(false, "message").messageOrEmpty())
    }
}
