package com.normerio.infrastructure

import com.normerio.infrastructure.coroutine.ApplicationScope
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.services.FirebaseService
import com.normerio.services.LoyaltyService
import com.normerio.services.NormerioUserAuthService

/** How a sign-in or sign-up went or was started; the value is sent as the event action. */
enum class AuthAction(val value: String) {
    WEB_VIEW("web view"),
    NATIVE_FLOW("native flow"),
    SUCCESS("success"),
    FAILURE("failure"),
}

/** Which path a sign-in or sign-up took; the value is sent as the event method. */
enum class AuthMethod(val value: String) {
    SIGN_IN("sign in"),
    SIGN_UP("sign up"),
    WEB_VIEW("web view"),
    NATIVE_FLOW("native flow"),
    CONTACT_INFO("contact info"),
}

/** Where the guest started a sign-in or sign-up; the value is sent as the event label. */
enum class AuthEntryPoint(val value: String) {
    HOME("home"),
    SIGN_UP_PAGE("sign up page"),
    SIGN_UP_ERROR("sign up error"),
    BOT_DETECTION_ERROR_PROMPT("bot detection error prompt"),
    SPECIAL_RESERVATION_CONFIRMATION("special reservation confirmation"),
}

/** Error keys for failures that carry none of their own. */
enum class AuthLabel(val value: String) {
    WEB_VIEW("web view"),
}

/**
 * The authentication events: sign-in, sign-up and MFA, all under the "authentication" category.
 * Errors carry the back end's error key as the label and its message as error_message.
 */
class NativeAuthAnalyticsManager(
    applicationScope: ApplicationScope,
    firebaseService: FirebaseService,
    authService: NormerioUserAuthService,
    normerioSharedPrefs: NormerioSharedPrefs,
    loyaltyService: LoyaltyService
) : AnalyticsManager(applicationScope, firebaseService, authService, normerioSharedPrefs, loyaltyService) {

    fun loginClickEvent(authAction: AuthAction, entryPoint: AuthEntryPoint) =
        authEvent(LOGIN_CLICK, AUTH_SIGN_IN, authAction.value, entryPoint.value)

    fun signUpClickEvent(authAction: AuthAction, entryPoint: AuthEntryPoint) =
        authEvent(SIGN_UP_CLICK, AUTH_SIGN_UP, authAction.value, entryPoint.value)

    fun continueAsGuestClickEvent(entryPoint: AuthEntryPoint) =
        authEvent(CONTINUE_AS_GUEST_CLICK, "continue as guest", null, entryPoint.value)

    fun loginEvent(authAction: AuthAction, authMethod: AuthMethod) =
        authEvent(LOGIN, AUTH_SIGN_IN, authMethod.value, authAction.value)

    fun signUpEvent(authAction: AuthAction, authMethod: AuthMethod) =
        authEvent(SIGN_UP, AUTH_SIGN_UP, authMethod.value, authAction.value)

    fun signUpAttemptEvent(authMethod: AuthMethod) = authEvent(SIGN_UP_ATTEMPT, AUTH_SIGN_UP, authMethod.value)

    fun signUpStepContinueEvent() = authEvent(SIGN_UP_STEP_CONTINUE, AUTH_SIGN_UP)

    fun loginErrorEvent(errorMessage: String?, authMethod: AuthMethod, errorKey: String?) =
        authEvent(LOGIN_ERROR, AUTH_SIGN_IN, authMethod.value, errorKey, errorMessage)

    fun signUpErrorEvent(errorMessage: String?, authMethod: AuthMethod, errorKey: String?) =
        authEvent(SIGN_UP_ERROR, AUTH_SIGN_UP, authMethod.value, errorKey, errorMessage)

    fun botVerificationErrorEvent(errorMessage: String?, authMethod: AuthMethod, errorKey: String?) =
        authEvent(BOT_VERIFICATION_ERROR, "bot verification", authMethod.value, errorKey, errorMessage)

    /** The MFA events take the MFA method by name, e.g. "sms" or "email". */
    fun verifyMfaClickEvent(mfaMethod: String) = authEvent(VERIFY_MFA_CLICK, "verify mfa", mfaMethod)

    fun verifyMfaErrorEvent(mfaMethod: String, errorMessage: String?, errorKey: String?) =
        authEvent(VERIFY_MFA_ERROR, "verify mfa", mfaMethod, errorKey, errorMessage)

    fun resendMfaClickEvent(authAction: AuthAction) = authEvent(RESEND_MFA_CLICK, "resend mfa", null, authAction.value)

    fun changeMfaMethodEvent(authAction: AuthAction, mfaMethod: String) =
        authEvent(CHANGE_MFA_METHOD, "change mfa method", mfaMethod, authAction.value)

    /** Null values leave their keys out. */
    private fun authEvent(
        name: String,
        action: String,
        method: String? = null,
        label: String? = null,
        errorMessage: String? = null
    ) = firebaseService.logEvent(name) {
        putString(EVENT_CATEGORY, AUTHENTICATION)
        putString(EVENT_ACTION, action)
        method?.let { putString(EVENT_METHOD, it) }
        label?.let { putString(EVENT_LABEL, it) }
        errorMessage?.let { putString(EVENT_ERROR_MESSAGE, it) }
    }
}
