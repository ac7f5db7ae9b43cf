package com.normerio.network.interceptors

import android.app.Application
import com.normerio.R
import okhttp3.Interceptor
import okhttp3.Response

/** Signs every Braze REST request with the REST API key. */
class BrazeAuthInterceptor(private val application: Application) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("Authorization", "Bearer ${application.getString(R.string.braze_rest_api_key)}")
            .build()
    )
}
