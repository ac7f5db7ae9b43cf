/*
 * Builds an MfaFragmentState whose flows are the view model's own code and error flows and whose
 * callbacks forward to view model methods through private extension wrappers. Because the class
 * and createState are open, a subclass can build a different state.
 */
package auth.mfa

open class MfaStateFactory {
    open fun createState(source: MfaViewModel): MfaFragmentState {
        return MfaFragmentState(
            code = source.code,
            onValueChangedCode = { source.updateCodeFromInput(it) },
            onVerifyCodeClicked = { source.verifyCode(it) },
            onBackButtonClicked = { source.backPressed() },
            onSendCode = { type, resend -> source.sendCodeAgain(type, resend) },
            errorMessage = source.errorMessage
        )
    }
    private fun MfaViewModel.updateCodeFromInput(code: String) = updateCode(code)
    private fun MfaViewModel.verifyCode(screenType: MfaScreenType) = submitVerification()
    private fun MfaViewModel.sendCodeAgain(
        screenType: MfaScreenType,
        isResendClicked: Boolean
    ) {
        // Every send from the UI passes sendEvent = true, so when isResendClicked is false the
        // result is logged as a method change.
        startMfaFlow(
            mfaScreenType = screenType,
            isResendClicked = isResendClicked,
            sendEvent = true
        )
    }
    private fun MfaViewModel.backPressed() = goBack()
}
