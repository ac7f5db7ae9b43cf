package com.normerio.network.interceptors

import android.app.Application
import com.normerio.R
import okhttp3.Interceptor
import okhttp3.Response

/** Signs every messaging hub request with the hub's API key. */
class MessagingHubInterceptor(private val application: Application) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("X-Api-Key", application.getString(R.string.messaging_hub_api_key))
            .build()
    )
}
