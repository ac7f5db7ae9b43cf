package com.normerio.network.interceptors

import com.normerio.services.logger.LoggerService
import com.normerio.services.logger.utils.LoggerApplication
import com.normerio.services.logger.utils.LoggerLevel
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * OkHttp only hands IOExceptions back to the caller; any other exception thrown down the chain
 * (say, while signing a request) is reported and rethrown as an IOException so the call fails
 * instead of crashing the app.
 */
class AuthIOExceptionInterceptor(private val onError: (Throwable) -> Unit) : Interceptor {
    constructor(loggerService: LoggerService) :
        this({ loggerService.logSDKData(it.toString(), LoggerApplication.NETWORK, LoggerLevel.ERROR, 0) })

    override fun intercept(chain: Interceptor.Chain): Response = try {
        chain.proceed(chain.request())
    } catch (e: IOException) {
        throw e
    } catch (e: Exception) {
        onError(e)
        throw IOException(e.message, e)
    }
}
