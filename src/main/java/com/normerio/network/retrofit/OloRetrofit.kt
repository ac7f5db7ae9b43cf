/*
 * Builds the network layer's shared pieces and the ordering back end's Retrofit stack. It provides
 * one Moshi and one basic OkHttpClient that the other clients derive from. It also builds an
 * ordering client with three interceptors, its Retrofit at oloBaseUrl, and the generated
 * OloApiClient.
 */
package com.normerio.network.retrofit

import com.normerio.infrastructure.environment.EnvironmentRepository
import com.normerio.network.interceptors.AuthIOExceptionInterceptor
import com.normerio.network.interceptors.LoggerInterceptor
import com.normerio.network.interceptors.OloAuthInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * TimeModeAdapter is added first and KotlinJsonAdapterFactory last, so the custom adapter takes
 * precedence and reflection handles the remaining Kotlin classes.
 */
fun provideMoshi(): Moshi = Moshi.Builder()
    .add(TimeModeAdapter())
    .addLast(KotlinJsonAdapterFactory())
    .build()

/**
 * Write and call timeouts keep OkHttp's defaults.
 */
fun provideBasicOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(30, TimeUnit.SECONDS)
    .readTimeout(30, TimeUnit.SECONDS)
    .build()

/** The IO exception interceptor goes first so it also covers failures in the two after it. */
fun provideOloOkHttpClient(
    basicOkHttpClient: OkHttpClient,
    oloAuthInterceptor: OloAuthInterceptor,
    loggerInterceptor: LoggerInterceptor,
    ioExceptionInterceptor: AuthIOExceptionInterceptor
): OkHttpClient = basicOkHttpClient.newBuilder()
    .addInterceptor(ioExceptionInterceptor)
    .addInterceptor(oloAuthInterceptor)
    .addInterceptor(loggerInterceptor)
    .build()

fun provideOloRetrofit(moshi: Moshi, oloOkHttpClient: OkHttpClient, environmentRepository: EnvironmentRepository): Retrofit =
    Retrofit.Builder()
        .baseUrl(environmentRepository.oloBaseUrl)
        .client(oloOkHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

fun provideOloApiClient(oloRetrofit: Retrofit): OloApiClient = oloRetrofit.create(OloApiClient::class.java)
