package com.normerio.network.interceptors

import com.normerio.infrastructure.sharedprefs.uniqueId.UuidProvider
import com.normerio.services.TokenProvider
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/** Signs loyalty and reservation requests with the user's token, when signed in, and this install's device id. */
class LoyaltyAuthInterceptor(
    private val accessToken: () -> String?,
    private val deviceId: () -> String
) : Interceptor {
    constructor(tokenProvider: TokenProvider, uuidProvider: UuidProvider) :
        this({ runBlocking { tokenProvider.accessToken() } }, uuidProvider::getUuid)

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .apply { accessToken()?.let { header("Authorization", "Bearer $it") } }
            .header("X-Device-Id", deviceId())
            .build()
    )
}
