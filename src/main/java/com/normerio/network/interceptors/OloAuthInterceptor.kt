/*
 * Copies each request with two headers set and passes the copy down the chain. The values come
 * from two lambdas that are called on every request; the secondary constructor binds them to a
 * string resource and to UuidProvider.
 */
package com.normerio.network.interceptors

import android.app.Application
import com.normerio.R
import com.normerio.infrastructure.sharedprefs.uniqueId.UuidProvider
import okhttp3.Interceptor
import okhttp3.Response

/** Signs every ordering request with the API key and this install's device id. */
class OloAuthInterceptor(
    private val apiKey: () -> String,
    private val deviceId: () -> String
) : Interceptor {
    constructor(application: Application, uuidProvider: UuidProvider) :
        this({ application.getString(R.string.olo_api_key) }, uuidProvider::getUuid)

    /**
     * header() replaces any earlier Authorization or X-Device-Id header instead of adding a second
     * one.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("Authorization", "OloKey ${apiKey()}")
            .header("X-Device-Id", deviceId())
            .build()
    )
}
