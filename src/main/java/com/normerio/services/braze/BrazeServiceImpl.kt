/*
 * Wraps the Braze SDK for user identity, custom events, purchases and content cards, and sends
 * schedule and user-deletion requests through BrazeRepo and BrazeApiClient. Content cards arrive
 * through cardsSubscriber, which keeps the raw SDK cards for click and impression logging and a
 * mapped copy for the UI. Most event methods go through event, which logs a custom event with its
 * properties. setAuthorized stores the authorized flag as a custom user attribute. initializeBraze
 * configures the SDK with the API key from resources.
 */
package com.normerio.services.braze

import android.app.Application
import com.braze.Braze
import com.braze.configuration.BrazeConfig
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.CaptionedImageCard
import com.braze.models.cards.Card
import com.braze.models.outgoing.BrazeProperties
import com.normerio.R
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
import com.normerio.network.retrofit.BrazeApiClient
import com.normerio.network.retrofit.onSuccess
import com.normerio.network.retrofit.safeApiCall
import com.normerio.repo.BrazeRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.math.BigDecimal
import java.time.LocalDateTime

/**
 * Braze through its SDK (user data, events, content cards) and, for message schedules and user
 * deletion, through the messaging hub and Braze's REST API.
 */
class BrazeServiceImpl(
    private val application: Application,
    private val brazeRepo: BrazeRepo,
    private val brazeApiClient: BrazeApiClient
) : BrazeService {
    /**
     * Looked up on every access rather than stored.
     */
    private val braze get() = Braze.getInstance(application)
    /**
     * The raw cards are kept because logging a click or an impression needs the SDK card, found by
     * its id.
     */
    private val cards = MutableStateFlow<List<Card>>(emptyList())
    private val contentCards = MutableStateFlow<List<ContentCardData>>(emptyList())
    /**
     * Each update replaces both lists with all the cards in the event, so the two lists stay in
     * step.
     */
    private val cardsSubscriber = IEventSubscriber<ContentCardsUpdatedEvent> { event ->
        cards.value = event.allCards
        contentCards.value = event.allCards.map { it.toContentCardData() }
    }

    override fun contentCards(): StateFlow<List<ContentCardData>> = contentCards
    override val deviceId: String get() = braze.deviceId
    override val radarAliasName: String = "radar_id"

    override fun initializeBraze() {
        Braze.configure(application, BrazeConfig.Builder().setApiKey(application.getString(R.string.braze_api_key)).build())
    }

    override fun registerContentCardsObserver() {
        // Removing the subscriber first means a repeated call leaves one subscription, not two, so
        // no update is handled twice.
        braze.removeSingleSubscription(cardsSubscriber, ContentCardsUpdatedEvent::class.java)
        braze.subscribeToContentCardsUpdates(cardsSubscriber)
        // Asks for the cached cards so the subscriber gets an update without waiting on the
        // network; requestContentCardUpdate does the network refresh.
        braze.requestContentCardsRefreshFromCache()
    }

    override fun requestContentCardUpdate() = braze.requestContentCardsRefresh()
    /**
     * An id that is not among the current cards logs nothing.
     */
    override fun logContentCardClicked(idString: String) { cards.value.firstOrNull { it.id == idString }?.logClick() }
    override fun logContentCardImpression(idString: String) { cards.value.firstOrNull { it.id == idString }?.logImpression() }
    override fun setUserAuthorized() = setAuthorized(true)
    override fun revokeAuthorization() = setAuthorized(false)

    /** Makes userid the Braze user, known to Radar under radarAliasName, with the profile's details. */
    override fun sendAuthorizedUserStandardData(userid: String, details: UserProfileDetails?) {
        // Switched first so that the alias and profile fields below are set on the new user.
        braze.changeUser(userid)
        braze.currentUser?.apply {
            // The user id is also used as the alias, under the radar_id label.
            addAlias(userid, radarAliasName)
            // Null details or null fields are skipped, leaving those attributes as they were.
            details?.firstName?.let { setFirstName(it) }
            details?.lastName?.let { setLastName(it) }
            details?.email?.let { setEmail(it) }
            details?.phoneNumber?.let { setPhoneNumber(it) }
        }
        setAuthorized(true)
    }

    override fun sendUnauthorizedUserStandardData() = setAuthorized(false)

    override fun sendUserJoinedRestaurantLocationEvent(storeName: String, storeId: String, storeAddress: String, storeTag: String, storeFranchise: String) =
        event("user_joined_restaurant_location", "store_name" to storeName, "store_id" to storeId, "store_address" to storeAddress, "store_tag" to storeTag, "store_franchise" to storeFranchise)

    override fun sendUnavailableCurbsideLocationSelectedEvent() = event("unavailable_curbside_location_selected")
    override fun sendDifferentTimeZoneLocationEvent() = event("different_time_zone_location")
    override fun sendCustomLocationData() = event("custom_location_data")
    override fun signUpSuccessEvent() = event("sign_up_success")
    override fun nativeSignUpSuccessEvent() = event("native_sign_up_success")
    override fun nativeLogin() = event("native_login")
    override fun sendCheckoutStepOloPayEvent() = event("checkout_step_olo_pay")
    override fun sendCheckoutStepNonOloPayEvent() = event("checkout_step_non_olo_pay")
    override fun sendGooglePayPurchaseEvent() = event("google_pay_purchase")
    override fun sendInitialItemAddedEvent(name: String, method: HandOffType) = event("initial_item_added", "item_name" to name, "handoff_method" to method.name)
    override fun setEventReservationSignupSuccess() = event("reservation_signup_success")
    override fun setEventDorveToSignupSuccess() = event("dorveto_signup_success")
    override fun setEventUserHasSavedCreditCards() = event("user_has_saved_credit_cards")
    override fun setEventUserHasNotSavedCreditCards() = event("user_has_not_saved_credit_cards")
    override fun setEventDeliveryMethodClick() = event("delivery_method_click")

    /** On success a reservation_scheduled event carries the restaurant and party of the reservation. */
    override suspend fun createSchedule(
        reservation: Reservation,
        createScheduleBody: CreateScheduleBody,
        reservationStage: Reservation?,
        hasMultipleReservation: Boolean
    ): ApiResult<CreateSchedule> = brazeRepo.createSchedule(createScheduleBody).onSuccess {
        // Runs only when the schedule succeeds; a failure logs no event.
        event("reservation_scheduled", "unit_id" to reservation.unitId, "party_size" to reservation.partySize,
            "restaurant_name" to reservation.restaurantName, "has_multiple_reservations" to hasMultipleReservation)
    }

    /**
     * Sends the same request as createSchedule but logs no event.
     */
    override suspend fun createScheduleDorveTo(createScheduleBody: CreateScheduleBody) = brazeRepo.createSchedule(createScheduleBody)
    override suspend fun deleteSchedule(deleteScheduleBody: DeleteScheduleBody) = brazeRepo.deleteSchedule(deleteScheduleBody)
    /**
     * Goes straight to the REST client rather than through BrazeRepo; safeApiCall turns the call
     * into an ApiResult.
     */
    override suspend fun deleteUserBraze(deleteUserBrazeBody: DeleteUserBrazeBody): ApiResult<DeleteUserBraze> =
        safeApiCall { brazeApiClient.deleteUser(deleteUserBrazeBody) }

    /** One Braze purchase per product line, in its menu category, then the basket total as an event. */
    override fun sendPurchaseEvent(basketTotal: Float, timePlaced: LocalDateTime, readyTime: LocalDateTime?, basketProducts: List<BasketProduct>, categories: ProductCategories) {
        basketProducts.forEach { product ->
            val category = categories.categories.firstOrNull { c -> c.products.any { it.id == product.productId } }?.name
            // A product without a name is logged under its id. Each line's base cost and quantity
            // are used as the price and count.
            braze.logPurchase(product.name ?: product.productId.toString(), "USD", BigDecimal.valueOf(product.baseCost), product.quantity,
                BrazeProperties(mapOf("category" to category.orEmpty())))
        }
        // A missing ready time is sent as an empty string, because properties here cannot be null.
        event("purchase", "basket_total" to basketTotal, "time_placed" to timePlaced.toString(), "ready_time" to readyTime?.toString().orEmpty())
    }

    /**
     * If there is no current user, nothing is set.
     */
    private fun setAuthorized(authorized: Boolean) { braze.currentUser?.setCustomUserAttribute("authorized", authorized) }

    /**
     * If a property name appears twice, toMap keeps the later value.
     */
    private fun event(name: String, vararg properties: Pair<String, Any>) =
        braze.logCustomEvent(name, BrazeProperties(properties.toMap()))

    /**
     * Cards of other kinds keep their id, button title and url, but get a null title, description
     * and image.
     */
    private fun Card.toContentCardData() = (this as? CaptionedImageCard).let {
        ContentCardData(id, it?.title, it?.description, it?.imageUrl, extras["button_title"], url)
    }
}
