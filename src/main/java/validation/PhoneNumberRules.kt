package validation

/** The sign-up's rule beyond the format: a number of one digit repeated is no real number. */
object PhoneNumberRules {
    fun isValid(phone: String) = phone.toSet().size > 1
}
