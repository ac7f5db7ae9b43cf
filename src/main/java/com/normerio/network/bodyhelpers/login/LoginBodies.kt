package com.normerio.network.bodyhelpers.login

/** Native sign-in with an e-mail and password. */
data class LoginBody(val email: String, val password: String)

/** The code the user received; sent with the MFA token of the sign-in that asked for it. */
data class MfaBody(val code: String)

/** Asks for a code by "email" or "sms" (MfaScreenType.value). */
data class SendMfaBody(val method: String)
