package com.normerio.network.interceptors

import com.normerio.services.logger.LoggerService
import com.normerio.services.logger.utils.LoggerApplication
import com.normerio.services.logger.utils.LoggerLevel
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/** Writes each request and reply, bodies included, to log; the Authorization header is hidden. */
class LoggerInterceptor(log: (String) -> Unit) : Interceptor by (HttpLoggingInterceptor { log(it) }.apply {
    level = HttpLoggingInterceptor.Level.BODY
    redactHeader("Authorization")
}) {
    constructor(loggerService: LoggerService) :
        this({ loggerService.logSDKData(it, LoggerApplication.NETWORK, LoggerLevel.DEBUG, 0) })
}
