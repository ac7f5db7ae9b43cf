package com.normerio.network.dto.auth

import com.squareup.moshi.Json

/**
 * The reply to a native sign-in, sign-up or MFA verify: the Auth0 tokens, or, when the sign-in
 * needs a code first, only mfaToken.
 */
data class AuthTokensDto(
    @Json(name = "access_token") val accessToken: String? = null,
    @Json(name = "id_token") val idToken: String? = null,
    @Json(name = "refresh_token") val refreshToken: String? = null,
    @Json(name = "token_type") val tokenType: String? = null,
    @Json(name = "expires_in") val expiresIn: Long? = null,
    val scope: String? = null,
    @Json(name = "mfa_token") val mfaToken: String? = null,
)
