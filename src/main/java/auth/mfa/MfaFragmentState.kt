/*
 * Bundles the MFA screen's observable code and error text with the callbacks its UI invokes; every
 * member defaults to an empty flow or a no-op.
 */
package auth.mfa

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class MfaFragmentState(
    val code: StateFlow<String> = MutableStateFlow(""),
    val onValueChangedCode: (String) -> Unit = {},
    val onVerifyCodeClicked: (MfaScreenType) -> Unit = {},
    val onSendCode: (
        screenType: MfaScreenType,
        isResendClicked: Boolean
    ) -> Unit = { _, _ -> },
    val onBackButtonClicked: () -> Unit = {},
    val errorMessage: StateFlow<String> = MutableStateFlow("")
)
