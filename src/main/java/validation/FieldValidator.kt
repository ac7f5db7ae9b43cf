package validation

/** The state of one typed field: nothing checked yet, valid, or invalid with the message to show. */
sealed class InputValidationState {
    object Neutral : InputValidationState()
    object Valid : InputValidationState()
    data class Invalid(val message: String) : InputValidationState()
}

/** Checks a required field: empty or blank text is invalid with the given message. */
object FieldValidator {
    fun validate(text: String?, message: String): InputValidationState =
        if (text.isNullOrBlank()) InputValidationState.Invalid(message) else InputValidationState.Valid
}
