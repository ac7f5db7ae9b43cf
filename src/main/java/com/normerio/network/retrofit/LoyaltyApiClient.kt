/*
 * Declares the loyalty back end's calls and builds their Retrofit stack in the same way as the
 * sign-in one, but with LoyaltyAuthInterceptor and loyaltyBaseUrl. It also adds
 * safeLoyaltyApiCall, which wraps any of these calls. Callers pass the Response-returning call as
 * a lambda, so the wrapper can record its HTTP status and also hand it to safeApiCall.
 */
package com.normerio.network.retrofit

import com.normerio.network.bodyhelpers.ClaimVisitBody
import com.normerio.network.bodyhelpers.LoyaltyRegistrationBody
import com.normerio.network.bodyhelpers.ShareWaitlistBody
import com.normerio.network.dto.RegistrationDto
import com.normerio.network.dto.loyalty.AvailabilityDto
import com.normerio.network.dto.loyalty.ClaimVisitDto
import com.normerio.network.dto.loyalty.EventDetailsDto
import com.normerio.network.dto.loyalty.LoyaltyHistoryDto
import com.normerio.network.dto.loyalty.ReservationDto
import com.normerio.network.dto.loyalty.RestaurantLocationDto
import com.normerio.network.dto.loyalty.SpecialEvent
import com.normerio.network.dto.loyalty.TimeSlotsDto
import com.normerio.network.interceptors.LoggerInterceptor
import com.normerio.network.interceptors.LoyaltyAuthInterceptor
import com.normerio.infrastructure.environment.EnvironmentRepository
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The loyalty and reservation back end. system is "tws" for the waitlist service and "tms" for the
 * table-management one; both answer the same calls.
 */
interface LoyaltyApiClient {
    @GET("history")
    suspend fun getLoyaltyHistory(): Response<LoyaltyHistoryDto>

    @POST("registration")
    suspend fun register(@Body body: LoyaltyRegistrationBody): Response<RegistrationDto>

    @POST("visits")
    suspend fun claimVisit(@Body body: ClaimVisitBody): Response<ClaimVisitDto>

    /**
     * Both ids go into the path, where Retrofit URL-encodes each one as a single segment.
     */
    @GET("locations/{conceptId}/{unitId}")
    suspend fun getRestaurantLocation(@Path("conceptId") conceptId: String, @Path("unitId") unitId: String): Response<RestaurantLocationDto>

    /**
     * partySize is an Int here but a String in getAvailability; both reach the query string as
     * text.
     */
    @GET("{system}/timeslots")
    suspend fun getTimeSlots(
        @Path("system") system: String,
        @Query("conceptId") conceptId: String,
        @Query("unitId") unitId: String,
        @Query("partySize") partySize: Int
    ): Response<TimeSlotsDto>

    @POST("{system}/waitlist")
    suspend fun joinWaitlist(@Path("system") system: String, @Body body: ReservationDto): Response<ReservationDto>

    @PUT("{system}/waitlist/{partyKey}")
    suspend fun modifyWaitlist(@Path("system") system: String, @Path("partyKey") partyKey: String, @Body body: ReservationDto): Response<ReservationDto>

    @DELETE("{system}/waitlist/{partyKey}")
    suspend fun cancelWaitlist(@Path("system") system: String, @Path("partyKey") partyKey: String): Response<ReservationDto>

    @POST("{system}/waitlist/share")
    suspend fun shareWaitlist(@Path("system") system: String, @Body body: ShareWaitlistBody): Response<ReservationDto>

    @GET("events")
    suspend fun getSpecialEvents(@Query("conceptId") conceptId: String, @Query("unitId") unitId: String): Response<List<SpecialEvent>>

    @GET("events/{eventId}/sessions")
    suspend fun getEventDetails(@Path("eventId") eventId: String, @Query("conceptId") conceptId: String, @Query("unitId") unitId: String): Response<EventDetailsDto>

    /**
     * Every parameter is a String, so date goes out exactly as the caller formatted it.
     */
    @GET("reservations/availability")
    suspend fun getAvailability(
        @Query("conceptId") conceptId: String,
        @Query("unitId") unitId: String,
        @Query("partySize") partySize: String,
        @Query("date") date: String
    ): Response<AvailabilityDto>

    @POST("reservations")
    suspend fun bookReservation(@Body body: ReservationDto): Response<ReservationDto>

    @GET("reservations/{partyKey}")
    suspend fun getReservation(@Path("partyKey") partyKey: String): Response<ReservationDto>
}

/**
 * Interceptors run in the order added, so the logger sees requests after LoyaltyAuthInterceptor
 * has handled them.
 */
fun provideLoyaltyOkHttpClient(
    basicOkHttpClient: OkHttpClient,
    loyaltyAuthInterceptor: LoyaltyAuthInterceptor,
    loggerInterceptor: LoggerInterceptor
): OkHttpClient = basicOkHttpClient.newBuilder()
    .addInterceptor(loyaltyAuthInterceptor)
    .addInterceptor(loggerInterceptor)
    .build()

fun provideLoyaltyRetrofit(moshi: Moshi, loyaltyOkHttpClient: OkHttpClient, environmentRepository: EnvironmentRepository): Retrofit =
    Retrofit.Builder()
        .baseUrl(environmentRepository.loyaltyBaseUrl)
        .client(loyaltyOkHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

fun provideLoyaltyApiClient(loyaltyRetrofit: Retrofit): LoyaltyApiClient = loyaltyRetrofit.create(LoyaltyApiClient::class.java)

/**
 * Runs a loyalty call as safeApiCall does, except that an error reply ({"num", "message"}) becomes
 * LoyaltyErrorNotFound for a 404 and LoyaltyError with its num, or else the HTTP status, otherwise.
 */
suspend fun <T> safeLoyaltyApiCall(call: suspend () -> Response<T>): ApiResult<T> {
    // status stays 0 unless call() returns a Response; if the call throws, status is never set.
    var status = 0
    // also records the status before safeApiCall gets the Response, so the code is known even when
    // only an error message comes back.
    val result = safeApiCall { call().also { status = it.code() } }
    // Success and every failure kind other than OloError are returned unchanged; only an OloError
    // is remapped.
    if (result !is ApiResult.Failure.OloError) return result
    // A 404 takes precedence over any num in the body, e.g. status 404 with num 7 still yields
    // LoyaltyErrorNotFound.
    if (status == 404) return ApiResult.Failure.LoyaltyErrorNotFound(result.message)
    // Example: a 409 reply whose body has num 12 gives LoyaltyError(message, 12); the same reply
    // without num gives LoyaltyError(message, 409).
    return ApiResult.Failure.LoyaltyError(result.message, result.number ?: status)
}
