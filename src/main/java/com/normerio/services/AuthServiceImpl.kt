/*
 * Runs native sign-in against the auth back end. login posts the credentials. If the reply carries
 * an MFA token, the token is stored in TokenManager and login returns Success(false). Otherwise
 * the tokens go straight to authorize. After sendMfa, loginMfa verifies the code, clears the
 * stored MFA token and authorizes. authorize builds Auth0 Credentials and passes them to
 * NormerioUserAuthService, whose answer decides success.
 */
package com.normerio.services

import com.auth0.android.result.Credentials
import com.normerio.manager.TokenManager
import com.normerio.network.bodyhelpers.login.LoginBody
import com.normerio.network.bodyhelpers.login.MfaBody
import com.normerio.network.bodyhelpers.login.SendMfaBody
import com.normerio.network.bodyhelpers.signup.SignUpBody
import com.normerio.network.dto.auth.AuthTokensDto
import com.normerio.network.retrofit.ApiResult
import com.normerio.repo.AuthRepo
import java.util.Date

class AuthServiceImpl(
    private val authRepo: AuthRepo,
    private val tokenManager: TokenManager,
    private val userAuthService: NormerioUserAuthService
) : AuthService {
    override suspend fun login(body: LoginBody): ApiResult<Boolean> {
        // Clearing first means a token left by an earlier, unfinished MFA sign-in does not survive
        // a new login that fails or needs no MFA.
        tokenManager.mfaToken = null
        val result = authRepo.login(body)
        // The cast takes any non-Success result to be a Failure, and passes it back unchanged
        // under the Boolean result type.
        if (result !is ApiResult.Success) return result as ApiResult.Failure
        result.data.mfaToken?.let {
            tokenManager.mfaToken = it
            return ApiResult.Success(false)
        }
        return authorize(result.data, true)
    }

    override suspend fun signUp(body: SignUpBody) = authRepo.signUp(body)

    override suspend fun sendMfa(method: String) = authRepo.sendMfa(SendMfaBody(method))

    override suspend fun loginMfa(body: MfaBody): ApiResult<Unit> {
        val result = authRepo.verifyMfa(body)
        if (result !is ApiResult.Success) return result as ApiResult.Failure
        // Cleared only after verification succeeds, so after a wrong code the stored token stays
        // for another try.
        tokenManager.mfaToken = null
        return authorize(result.data, Unit)
    }

    /** Hands the tokens to Auth0; a sign-in whose profile Auth0 can't read is a failure. */
    private suspend fun <T> authorize(tokens: AuthTokensDto, value: T): ApiResult<T> {
        // Missing id or access tokens become empty strings, and a missing type becomes "Bearer".
        // expiresIn is read as seconds from now: 3600 gives a Date 3,600,000 ms ahead, and a
        // missing value gives the current time.
        val credentials = Credentials(
            tokens.idToken.orEmpty(), tokens.accessToken.orEmpty(), tokens.tokenType ?: "Bearer", tokens.refreshToken,
            Date(System.currentTimeMillis() + (tokens.expiresIn ?: 0) * 1000), tokens.scope
        )
        return if (userAuthService.authorize(credentials)) ApiResult.Success(value)
        else ApiResult.Failure.AuthSignInError("The signed-in profile could not be read.", null)
    }
}
