/*
 * Builds two Retrofit stacks, one for the messaging hub and one for Braze, from the shared basic
 * OkHttpClient and a private retrofit helper, so the two differ only in interceptor and base URL.
 * Each stack chains client, then Retrofit, then service. Both Retrofit providers take a plain
 * OkHttpClient and both service providers a plain Retrofit, so the caller must pair each one with
 * the matching client or Retrofit.
 */
package com.normerio.network.retrofit

import com.normerio.infrastructure.environment.EnvironmentRepository
import com.normerio.network.interceptors.BrazeAuthInterceptor
import com.normerio.network.interceptors.LoggerInterceptor
import com.normerio.network.interceptors.MessagingHubInterceptor
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

fun provideMessagingHubOkHttpClient(
    basicOkHttpClient: OkHttpClient,
    messagingHubInterceptor: MessagingHubInterceptor,
    loggerInterceptor: LoggerInterceptor
): OkHttpClient = basicOkHttpClient.newBuilder()
    .addInterceptor(messagingHubInterceptor)
    .addInterceptor(loggerInterceptor)
    .build()

fun provideBrazeOkHttpClient(
    basicOkHttpClient: OkHttpClient,
    loggerInterceptor: LoggerInterceptor,
    brazeAuthInterceptor: BrazeAuthInterceptor
): OkHttpClient = basicOkHttpClient.newBuilder()
    .addInterceptor(brazeAuthInterceptor)
    .addInterceptor(loggerInterceptor)
    .build()

fun provideMessagingHubRetrofit(moshi: Moshi, okHttpClient: OkHttpClient, environmentRepository: EnvironmentRepository): Retrofit =
    retrofit(moshi, okHttpClient, environmentRepository.messagingHubBaseUrl)

fun provideBrazeRetrofit(moshi: Moshi, okHttpClient: OkHttpClient, environmentRepository: EnvironmentRepository): Retrofit =
    retrofit(moshi, okHttpClient, environmentRepository.brazeBaseUrl)

fun provideMessagingHubClient(messagingRetrofit: Retrofit): MessagingHubClient =
    messagingRetrofit.create(MessagingHubClient::class.java)

fun provideBrazeApiClient(brazeRetrofit: Retrofit): BrazeApiClient = brazeRetrofit.create(BrazeApiClient::class.java)

/**
 * Shared by both Retrofit providers: a Moshi converter and the given client, rooted at baseUrl,
 * which Retrofit requires to end in a slash.
 */
private fun retrofit(moshi: Moshi, okHttpClient: OkHttpClient, baseUrl: String): Retrofit = Retrofit.Builder()
    .baseUrl(baseUrl)
    .client(okHttpClient)
    .addConverterFactory(MoshiConverterFactory.create(moshi))
    .build()
