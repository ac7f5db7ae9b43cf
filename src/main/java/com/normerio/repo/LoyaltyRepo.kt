/*
 * Reads loyalty history, registration, visit claims, restaurant locations, special events and
 * event details from the loyalty API, and turns each reply into a domain model. Every public
 * method passes two things to the private call helper: a lambda that makes the request, and the
 * transform function for its DTO. The helper moves the work to the io dispatcher, checks
 * connectivity, runs the request through safeLoyaltyApiCall and maps the result with the
 * transform. A new endpoint keeps the same offline behaviour only if it also goes through call.
 */
package com.normerio.repo

import com.normerio.domain.model.Registration
import com.normerio.domain.model.dorveto.Event
import com.normerio.domain.model.dorveto.EventDetails
import com.normerio.domain.model.loyalty.ClaimVisit
import com.normerio.domain.model.loyalty.LoyaltyHistory
import com.normerio.domain.model.reservation.RestaurantLocation
import com.normerio.infrastructure.NetworkMonitorService
import com.normerio.infrastructure.coroutine.DispatcherProvider
import com.normerio.network.bodyhelpers.ClaimVisitBody
import com.normerio.network.bodyhelpers.LoyaltyRegistrationBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.map
import com.normerio.network.retrofit.LoyaltyApiClient
import com.normerio.network.retrofit.safeLoyaltyApiCall
import com.normerio.network.transform.transformEvent
import com.normerio.network.transform.transformEventDetails
import com.normerio.network.transform.transformLoyaltyHistoryDto
import com.normerio.network.transform.transformRegistration
import com.normerio.network.transform.transformRestaurantLocation
import com.normerio.network.transform.transformationClaimVisit
import kotlinx.coroutines.withContext
import retrofit2.Response

/** Loyalty calls on the io dispatcher, mapped to domain models; offline they fail without a request. */
class LoyaltyRepo(
    private val loyaltyApiClient: LoyaltyApiClient,
    private val dispatcherProvider: DispatcherProvider,
    private val networkMonitorService: NetworkMonitorService
) {
    /**
     * The request is passed as a suspend lambda rather than as a Response, so nothing is sent
     * until the connectivity check has passed. A Response argument would already have made the
     * network call before the check ran.
     */
    private suspend fun <T, R> call(request: suspend () -> Response<T>, transform: (T) -> R): ApiResult<R> =
        withContext(dispatcherProvider.io) {
            // The connection state is read once, when the call starts. An offline call returns
            // NetworkFailure straight away and never invokes request. A connection that comes back
            // later does not retry it.
            if (!networkMonitorService.isNetworkConnected().value) return@withContext ApiResult.Failure.NetworkFailure("No network")
            // A successful body is handed to the transform through map, for example
            // transformLoyaltyHistoryDto in getLoyaltyHistory.
            safeLoyaltyApiCall(request).map(transform)
        }

    suspend fun getLoyaltyHistory(): ApiResult<LoyaltyHistory> =
        call({ loyaltyApiClient.getLoyaltyHistory() }, ::transformLoyaltyHistoryDto)

    suspend fun register(body: LoyaltyRegistrationBody): ApiResult<Registration> =
        call({ loyaltyApiClient.register(body) }, ::transformRegistration)

    suspend fun claimVisit(body: ClaimVisitBody): ApiResult<ClaimVisit> =
        call({ loyaltyApiClient.claimVisit(body) }, ::transformationClaimVisit)

    suspend fun getRestaurantLocation(conceptId: String, unitId: String): ApiResult<RestaurantLocation> =
        call({ loyaltyApiClient.getRestaurantLocation(conceptId, unitId) }, ::transformRestaurantLocation)

    /**
     * transformEvent has to turn the whole response body into a List<Event>, because it is the
     * transform for the list endpoint.
     */
    suspend fun getSpecialEvents(conceptId: String, unitId: String): ApiResult<List<Event>> =
        call({ loyaltyApiClient.getSpecialEvents(conceptId, unitId) }, ::transformEvent)

    suspend fun getEventDetails(eventId: String, conceptId: String, unitId: String): ApiResult<EventDetails> =
        call({ loyaltyApiClient.getEventDetails(eventId, conceptId, unitId) }, ::transformEventDetails)
}

