package com.normerio.domain.logic

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

enum class FieldValidationType { VALID, INVALID }

/** A form field's state; validationText is the message shown under it. */
data class FieldValidation(val state: FieldValidationType, val validationText: String = "") {
    fun isValid() = state == FieldValidationType.VALID

    /** The message of an invalid field, empty for a valid one. */
    fun messageOrEmpty() = if (isValid()) "" else validationText
}

fun isValidField(valid: Boolean, message: String = "") =
    FieldValidation(if (valid) FieldValidationType.VALID else FieldValidationType.INVALID, message)

private val emailPattern = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

fun isEmailValid(email: String?) = email != null && emailPattern.matches(email)

/** Ten digits, a US number without its country code. */
fun isPhoneNumberValid(phone: String?) = phone != null && phone.length == 10 && phone.all(Char::isDigit)

/** Letters, spaces, apostrophes and hyphens; an empty name passes here (callers check it). */
fun isNameValid(name: String) = name.all { it.isLetter() || it in " '-" }

enum class PasswordValidationField { VALID, INVALID }

/** Rule 0: at least 8 characters; rule 1: a letter and a digit. */
fun validatePassword(password: String?, rule: Int): PasswordValidationField {
    val value = password.orEmpty()
    val valid = when (rule) {
        0 -> value.length >= 8
        else -> value.any(Char::isLetter) && value.any(Char::isDigit)
    }
    return if (valid) PasswordValidationField.VALID else PasswordValidationField.INVALID
}

sealed class DateVisitedValidation {
    object Valid : DateVisitedValidation()
    object InvalidFormat : DateVisitedValidation()
    /** A real date, but of someone under 18. */
    object UserOlderThan18 : DateVisitedValidation()
}

private val displayDate = DateTimeFormatter.ofPattern("MM/dd/uuuu")

/** Eight typed digits, MMddyyyy, as MM/dd/yyyy. */
fun String.mountDateString() = "${substring(0, 2)}/${substring(2, 4)}/${substring(4)}"

@JvmName("mountDate")
fun mountDateString(date: String) = date.mountDateString()

fun isBirthDateValid(date: String?): DateVisitedValidation {
    val birth = try {
        LocalDate.parse(date ?: return DateVisitedValidation.InvalidFormat, displayDate.withResolverStyle(java.time.format.ResolverStyle.STRICT))
    } catch (e: DateTimeParseException) {
        return DateVisitedValidation.InvalidFormat
    }
    return if (birth.plusYears(18).isAfter(LocalDate.now())) DateVisitedValidation.UserOlderThan18 else DateVisitedValidation.Valid
}

/** A birth date as typed (MMddyyyy digits or MM/dd/yyyy) as the back end takes it, yyyy-MM-dd. */
fun String.formatDateByString(): String {
    val digits = filter(Char::isDigit)
    return if (digits.length == 8) "${digits.substring(4)}-${digits.substring(0, 2)}-${digits.substring(2, 4)}" else this
}
