/*
 * Two MFA delivery methods, each pairing the method string passed to sendMfa with subtitle and
 * button string resources.
 */
package auth.mfa

import com.normerio.R

enum class MfaScreenType(val value: String, val resourceIdSubtitle: Int, val resourceIdTextButton: Int) {
    EMAIL("email", R.string.auth_mfa_subtitle_email,R.string.auth_mfa_send_sms),
    SMS("sms", R.string.auth_mfa_subtitle_sms, R.string.auth_mfa_send_email)
}
