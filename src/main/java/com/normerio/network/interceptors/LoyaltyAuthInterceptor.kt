package com.normerio.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/** Signs loyalty and reservation requests with the user's token, when signed in, and this install's device id. */
class LoyaltyAuthInterceptor(
    private val accessToken: () -> String?,
    private val deviceId: () -> String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .apply { accessToken()?.let { header("Authorization", "Bearer $it") } }
            .header("X-Device-Id", deviceId())
            .build()
    )
}
