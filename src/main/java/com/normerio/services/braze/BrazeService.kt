/*
 * Declares the contract the app uses to work with Braze. It exposes content cards as an observable
 * list, logs card clicks and impressions by id string, and switches the user between authorized
 * and unauthorized states with their profile data. It also sends named analytics events. Its
 * suspend calls create or delete message schedules and delete the Braze user, and each returns an
 * ApiResult for the caller to inspect.
 */
package com.normerio.services.braze

import com.normerio.domain.model.BasketProduct
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.ProductCategories
import com.normerio.domain.model.UserProfileDetails
import com.normerio.domain.model.braze.ContentCardData
import com.normerio.domain.model.braze.CreateSchedule
import com.normerio.domain.model.braze.DeleteUserBraze
import com.normerio.domain.model.braze.MessageSchedule
import com.normerio.domain.model.reservation.Reservation
import com.normerio.network.bodyhelpers.braze.CreateScheduleBody
import com.normerio.network.bodyhelpers.braze.DeleteScheduleBody
import com.normerio.network.bodyhelpers.braze.DeleteUserBrazeBody
import com.normerio.network.retrofit.ApiResult

import java.time.LocalDateTime

import kotlinx.coroutines.flow.StateFlow

interface BrazeService {
    /**
     * Because this is a StateFlow, a collector always starts from a current list and then receives
     * each whole replacement list, not single card changes.
     */
    fun contentCards(): StateFlow<List<ContentCardData>>
    val deviceId: String
    fun initializeBraze()
    fun registerContentCardsObserver()
    fun requestContentCardUpdate()
    fun logContentCardClicked(idString: String)
    fun logContentCardImpression(idString: String)
    fun setUserAuthorized()
    /**
     * The details parameter is nullable, so an implementation must still send user data when no
     * profile has loaded.
     */
    fun sendAuthorizedUserStandardData(
        userid: String,
        details: UserProfileDetails?
    )
    fun sendUnauthorizedUserStandardData()
    fun revokeAuthorization()
    fun sendUserJoinedRestaurantLocationEvent(
        storeName: String,
        storeId: String,
        storeAddress: String,
        storeTag: String,
        storeFranchise: String
    )

    fun sendUnavailableCurbsideLocationSelectedEvent()
    fun sendDifferentTimeZoneLocationEvent()
    fun sendCustomLocationData()
    fun signUpSuccessEvent()
    fun nativeSignUpSuccessEvent()
    fun nativeLogin()
    fun sendCheckoutStepOloPayEvent()
    fun sendCheckoutStepNonOloPayEvent()
    fun sendGooglePayPurchaseEvent()
    fun sendInitialItemAddedEvent(name: String, method: HandOffType)

    /**
     * The reservationStage parameter defaults to null but sits before hasMultipleReservation,
     * which has no default. A caller that omits reservationStage must therefore pass
     * hasMultipleReservation by name.
     */
    suspend fun createSchedule(
        reservation: Reservation,
        createScheduleBody: CreateScheduleBody,
        reservationStage: Reservation? = null,
        hasMultipleReservation: Boolean
    ): ApiResult<CreateSchedule>

    /**
     * Unlike createSchedule, this takes only the request body, with no Reservation.
     */
    suspend fun createScheduleDorveTo(
        createScheduleBody: CreateScheduleBody,
    ): ApiResult<CreateSchedule>

    fun setEventReservationSignupSuccess()
    fun setEventDorveToSignupSuccess()
    fun setEventUserHasSavedCreditCards()
    fun setEventUserHasNotSavedCreditCards()
    fun setEventDeliveryMethodClick()
    /**
     * The success value wraps a nullable MessageSchedule, so a successful delete may carry no
     * schedule data.
     */
    suspend fun deleteSchedule(deleteScheduleBody: DeleteScheduleBody): ApiResult<MessageSchedule?>
    suspend fun deleteUserBraze(deleteUserBrazeBody: DeleteUserBrazeBody): ApiResult<DeleteUserBraze>
    /**
     * The readyTime parameter is nullable, so a purchase can be reported without a ready time.
     */
    fun sendPurchaseEvent(basketTotal: Float, timePlaced: LocalDateTime, readyTime: LocalDateTime?, basketProducts: List<BasketProduct>, categories: ProductCategories)
    val radarAliasName: String
}
