package com.normerio.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/** Signs every ordering request with the API key and this install's device id. */
class OloAuthInterceptor(
    private val apiKey: () -> String,
    private val deviceId: () -> String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("Authorization", "OloKey ${apiKey()}")
            .header("X-Device-Id", deviceId())
            .build()
    )
}
