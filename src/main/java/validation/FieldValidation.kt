package validation

/** The state of a form field: valid, or invalid with the message shown under it. */
sealed class FieldValidation {
    object Valid : FieldValidation()
    data class Invalid(val message: String) : FieldValidation()
}

/** Valid when true, otherwise invalid with [message]. */
fun Boolean.toFieldValidation(message: String): FieldValidation =
    if (this) FieldValidation.Valid else FieldValidation.Invalid(message)
