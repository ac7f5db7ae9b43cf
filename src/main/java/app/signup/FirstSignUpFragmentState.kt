/*
 * Holds everything the first sign-up screen reads: each field value and its validation result as
 * read-only StateFlows, plus the callbacks the screen invokes for validation, typing and button
 * presses. Every parameter has a default, so an instance can be built with no arguments.
 */
package app.signup

import com.normerio.domain.logic.FieldValidation
import com.normerio.domain.logic.FieldValidationType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class FirstSignUpFragmentState(
    val firstName: StateFlow<String> = MutableStateFlow(""),
    val lastName: StateFlow<String> = MutableStateFlow(""),
    val birthDate: StateFlow<String> = MutableStateFlow(""),
    val inputFirstNameValidator: StateFlow<FieldValidation> = MutableStateFlow(
        FieldValidation(
            FieldValidationType.VALID,
            ""
        )
    ),
    val inputLastNameValidator: StateFlow<FieldValidation> = MutableStateFlow(
        FieldValidation(
            FieldValidationType.VALID,
            ""
        )
    ),
    val inputBirthDateValidator: StateFlow<FieldValidation> = MutableStateFlow(
        FieldValidation(
            FieldValidationType.VALID,
            ""
        )
    ),
    val onValidationFirstNameField: () -> Boolean = { true },
    val onValidationLastNameField: () -> Boolean = { true },
    val onValidationBirthDateField: () -> Boolean = { true },
    val onValueChangedFirstName: (String) -> Unit = { _ -> },
    val onValueChangedLastName: (String) -> Unit = { _ -> },
    val onValueChangedBirthDate: (String) -> Unit = { _ -> },
    val messageCardError: StateFlow<String> = MutableStateFlow(""),
    val onBackButtonClicked: () -> Unit = {},
    val onContinueClicked: () -> Unit = {},
    val onSignInClicked: () -> Unit = {},
    val onContinueAsGuestClicked: () -> Unit = {}
)
