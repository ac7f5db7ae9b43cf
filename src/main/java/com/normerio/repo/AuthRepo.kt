package com.normerio.repo

import com.normerio.network.bodyhelpers.login.LoginBody
import com.normerio.network.bodyhelpers.login.MfaBody
import com.normerio.network.bodyhelpers.login.SendMfaBody
import com.normerio.network.bodyhelpers.signup.SignUpBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.AuthApiClient
import com.normerio.network.retrofit.safeApiCall
import com.squareup.moshi.Moshi
import retrofit2.Response

private val errorAdapter = Moshi.Builder().build().adapter(Map::class.java)

/**
 * Native sign-in calls. An error reply ({"error", "error_description"}) becomes the Failure callers
 * branch on: "bot_detection" a BotDetection error, "invalid_language" (sign-up) an
 * InvalidLanguageSignUpError, any other key an AuthSignInError or AuthSignUpError.
 */
class AuthRepo(private val api: AuthApiClient) {
    suspend fun login(body: LoginBody) = call(signUp = false) { api.login(body) }
    suspend fun signUp(body: SignUpBody) = call(signUp = true) { api.signUp(body) }
    suspend fun sendMfa(body: SendMfaBody) = call(signUp = false) { api.sendMfa(body) }
    suspend fun verifyMfa(body: MfaBody) = call(signUp = false) { api.verifyMfa(body) }

    private suspend fun <T> call(signUp: Boolean, block: suspend () -> Response<T>): ApiResult<T> {
        // safeApiCall reads only an ordering error's num and message; the auth reply is read here.
        var error: Map<*, *>? = null
        val result = safeApiCall {
            block().also { if (!it.isSuccessful) error = runCatching { errorAdapter.fromJson(it.errorBody()!!.string()) }.getOrNull() }
        }
        if (result !is ApiResult.Failure.OloError) return result
        val key = error?.get("error") as? String
        val message = error?.get("error_description") as? String ?: result.message
        return when {
            key == "bot_detection" && signUp -> ApiResult.Failure.BotDetectionSignUpError(message, key)
            key == "bot_detection" -> ApiResult.Failure.BotDetectionSignInError(message, key)
            key == "invalid_language" && signUp -> ApiResult.Failure.InvalidLanguageSignUpError(message, key)
            signUp -> ApiResult.Failure.AuthSignUpError(message, key)
            else -> ApiResult.Failure.AuthSignInError(message, key)
        }
    }
}
