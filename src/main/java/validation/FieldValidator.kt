package validation

/** The state of one typed field: nothing checked yet, valid, or invalid with the message to show. */
sealed class FieldValidation2 {
    object Neutral : FieldValidation2()
    object Valid : FieldValidation2()
    data class Invalid(val message: String) : FieldValidation2()
}

/** Checks a required field: empty or blank text is invalid with the given message. */
object FieldValidator {
    fun validate(text: String?, message: String): FieldValidation2 =
        if (text.isNullOrBlank()) FieldValidation2.Invalid(message) else FieldValidation2.Valid
}
