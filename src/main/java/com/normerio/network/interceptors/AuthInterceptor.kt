package com.normerio.network.interceptors

import com.normerio.manager.TokenManager
import com.normerio.services.TokenProvider
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs native sign-in calls: with the MFA token while a sign-in waits for its code, else with the
 * signed-in user's access token, else not at all.
 */
class AuthInterceptor(
    private val tokenManager: TokenManager,
    private val tokenProvider: TokenProvider
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = tokenManager.mfaToken ?: runBlocking { tokenProvider.accessToken() }
        val request = chain.request()
        return chain.proceed(token?.let { request.newBuilder().header("Authorization", "Bearer $it").build() } ?: request)
    }
}
