/*
 * Declares the sign-in back end's four POST calls and builds the Retrofit stack that serves them.
 * The three provider functions chain in order: a client derived from the shared basic
 * OkHttpClient, then a Retrofit rooted at EnvironmentRepository.authBaseUrl with a Moshi
 * converter, then the generated AuthApiClient. Every call returns a Response, so a failing status
 * comes back as an unsuccessful response for the caller to read.
 */
package com.normerio.network.retrofit

import com.normerio.infrastructure.environment.EnvironmentRepository
import com.normerio.network.bodyhelpers.login.LoginBody
import com.normerio.network.bodyhelpers.login.MfaBody
import com.normerio.network.bodyhelpers.login.SendMfaBody
import com.normerio.network.bodyhelpers.signup.SignUpBody
import com.normerio.network.dto.auth.AuthTokensDto
import com.normerio.network.interceptors.AuthInterceptor
import com.normerio.network.interceptors.LoggerInterceptor
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/** The native sign-in back end, at EnvironmentRepository.authBaseUrl. */
interface AuthApiClient {
    @POST("login")
    suspend fun login(@Body body: LoginBody): Response<AuthTokensDto>

    @POST("signup")
    suspend fun signUp(@Body body: SignUpBody): Response<Unit>

    /** Both MFA calls carry the sign-in's MFA token, added by AuthInterceptor. */
    @POST("mfa/send")
    suspend fun sendMfa(@Body body: SendMfaBody): Response<Unit>

    @POST("mfa/verify")
    suspend fun verifyMfa(@Body body: MfaBody): Response<AuthTokensDto>
}

/**
 * newBuilder keeps the basic client's timeouts and connection pool. Interceptors run in the order
 * added, so the logger sees each request only after AuthInterceptor has handled it.
 */
fun providerAuthOkHttpClient(
    basicOkHttpClient: OkHttpClient,
    loggerInterceptor: LoggerInterceptor,
    authInterceptor: AuthInterceptor
): OkHttpClient = basicOkHttpClient.newBuilder()
    .addInterceptor(authInterceptor)
    .addInterceptor(loggerInterceptor)
    .build()

fun providerAuthRetrofit(moshi: Moshi, authOkHttpClient: OkHttpClient, environmentRepository: EnvironmentRepository): Retrofit =
    Retrofit.Builder()
        .baseUrl(environmentRepository.authBaseUrl)
        .client(authOkHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

fun providerAuthApiClient(authRetrofit: Retrofit): AuthApiClient = authRetrofit.create(AuthApiClient::class.java)
