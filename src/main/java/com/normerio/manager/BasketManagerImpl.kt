/*
 * Keeps the guest's active basket in a set of state flows and sends every basket call through the
 * repo. Calls on an existing basket go through onActive, which reads the active id, calls the repo
 * and passes the reply to handleBasketResultBody. switchToBasket writes the basket, its products,
 * count, subtotal and fetch state together, and dumpBasket resets those same flows. A vendor
 * basket request creates a basket only when the active one is at another store, then sets the
 * hand-off. Reorders build their basket at once but publish it only through a proceed callback.
 */
package com.normerio.manager

import com.normerio.domain.model.BaseAddress
import com.normerio.domain.model.Basket
import com.normerio.domain.model.BasketProduct
import com.normerio.domain.model.BasketValidation
import com.normerio.domain.model.Favorite
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.RecentOrder
import com.normerio.domain.model.Restaurant
import com.normerio.domain.model.RestaurantCalendar
import com.normerio.infrastructure.coroutine.ApplicationScope
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.network.bodyhelpers.SubmitMultiplePaymentOrderBody
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onError
import com.normerio.network.retrofit.onSuccess
import com.normerio.network.dto.basket.QualifyingRewardDto
import com.normerio.repo.BasketRepo
import com.normerio.services.OloAuthorizationService
import com.normerio.services.RestaurantService
import com.normerio.services.basket.BasketAnalyticsType
import com.normerio.services.basket.BasketFetchState
import com.normerio.services.basket.BasketRequestAnalyticsTypeUpdater
import com.normerio.services.basket.BasketRequestDeliveryFailureHandler
import com.normerio.services.basket.BasketRestaurantUpdater
import com.normerio.services.basket.BasketTimeAdjustment
import com.normerio.services.basket.BasketValidationClearer
import com.normerio.services.basket.ClearCurrentBasketAnyErrorSetter
import com.normerio.services.basket.ClearCurrentBasketResetter
import com.normerio.services.basket.ReorderType
import com.normerio.services.basket.ReorderUserRequest
import com.normerio.services.basket.addBasketCouponAndRefresh
import com.normerio.services.basket.applyQualifyingRewardAndRefresh
import com.normerio.services.basket.handleBasketResultBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import java.time.LocalDateTime

/**
 * The basket manager. Its helpers in services.basket are extensions of this class, so the state
 * they publish to is internal rather than private.
 */
class BasketManagerImpl(
    internal val basketRepo: BasketRepo,
    internal val sharedPrefs: NormerioSharedPrefs,
    applicationScope: ApplicationScope,
    private val oloAuthorizationService: OloAuthorizationService,
    internal val restaurantService: RestaurantService,
) : BasketManager {
    /**
     * The scope is taken from the wrapper once, when the manager is built, and is exposed
     * internally like the flows.
     */
    internal val applicationScope: CoroutineScope = applicationScope.get()

    /**
     * Null means there is no basket; hasActiveBasket and the basket id lookups here all read this
     * flow.
     */
    override val activeBasket = MutableStateFlow<Basket?>(null)
    override val basketRestaurant = MutableStateFlow<Restaurant?>(null)
    override val basketValidationError = MutableStateFlow<ApiResult.Failure?>(null)
    override val basketSubTotal = MutableStateFlow(0f)
    /**
     * Sums quantities rather than counting lines, so products with quantities 2 and 3 give 5.
     */
    internal val basketProductCount = MutableStateFlow(0)
    internal val basketProducts = MutableStateFlow<List<BasketProduct>?>(null)
    internal val isBasketRestaurantOpenNow = MutableStateFlow<Boolean?>(null)
    internal val basketRestaurantCalendar = MutableStateFlow<List<RestaurantCalendar>?>(null)
    internal val basketRestaurantAddress = MutableStateFlow<BaseAddress?>(null)
    internal val basketRestaurantName = MutableStateFlow<String?>(null)
    /**
     * Null before any basket is published; Fetched after switchToBasket and NoBasket after
     * dumpBasket.
     */
    internal val basketFetchState = MutableStateFlow<BasketFetchState?>(null)
    internal val basketAnalyticsType = MutableStateFlow<BasketAnalyticsType?>(null)
    internal val setDeliveryError = MutableStateFlow<ApiResult.Failure?>(null)
    /** Set when clearing the basket failed. */
    internal var anyError = false

    /**
     * A plain assignment: a StateFlow ignores a value equal to its current one, so collectors see
     * no new emission then.
     */
    internal fun <T> updateValue(flow: MutableStateFlow<T>, value: T) {
        flow.value = value
    }

    override fun getBasketProductCount() = basketProductCount
    override fun isBasketRestaurantOpenNow() = isBasketRestaurantOpenNow
    override fun getBasketRestaurantCalendar() = basketRestaurantCalendar
    override fun getBasketFetchState() = basketFetchState
    override fun hasActiveBasket() = activeBasket.value != null
    /**
     * With no restaurant loaded, null != false holds and this returns true; only an isAvailable of
     * false gives false.
     */
    override fun restaurantIsAvailable() = basketRestaurant.value?.isAvailable != false

    /** Publishes a basket to the flows: it becomes the active one. */
    internal fun switchToBasket(basket: Basket) {
        updateValue(activeBasket, basket)
        updateValue(basketProducts, basket.products)
        // Null products count as an empty list, giving 0.
        updateValue(basketProductCount, basket.products.orEmpty().sumOf { it.quantity })
        // A null subtotal is published as 0f.
        updateValue(basketSubTotal, (basket.subtotal ?: 0.0).toFloat())
        updateValue(basketFetchState, BasketFetchState.Fetched(ApiResult.Success(basket)))
    }

    /** Publishes the basket with today's calendar and the details of its restaurant. */
    internal suspend fun updateBasketManagerFlows(basket: Basket, restaurantCalendar: ApiResult<List<RestaurantCalendar>>) {
        // The basket is published first, so it shows even if the restaurant fetch below fails or
        // is skipped.
        switchToBasket(basket)
        // A failed calendar call leaves the previous calendar in place.
        restaurantCalendar.onSuccess { updateValue(basketRestaurantCalendar, it) }
        // A basket without a store number returns here, so basketRestaurant keeps whatever it held
        // before.
        restaurantService.fetchRestaurant(basket.storeNumber ?: return).onSuccess(BasketRestaurantUpdater(this))
    }

    /**
     * Keep hands back the result it already carries without a call; the other two cases make one
     * repo call on the given basket id.
     */
    internal suspend fun adjustBasketTime(adjustment: BasketTimeAdjustment): ApiResult<Basket> = when (adjustment) {
        is BasketTimeAdjustment.Keep -> adjustment.basketResult
        is BasketTimeAdjustment.Asap -> basketRepo.removeTimeWanted(adjustment.basketId)
        is BasketTimeAdjustment.SetTime -> basketRepo.setTimeWanted(adjustment.basketId, adjustment.time)
    }

    /** Runs a call on the active basket and publishes the basket it returns, its time adjusted. */
    private suspend fun onActive(call: suspend BasketRepo.(String) -> ApiResult<Basket>): ApiResult<Basket> {
        // Fails without calling the repo when there is no basket.
        val id = activeBasket.value?.id ?: return ApiResult.Failure.GeneralFailure("There is no active basket.")
        // The call is an extension on BasketRepo, so each caller's lambda names a repo method
        // directly and receives the id as `it`.
        val result = basketRepo.call(id)
        // A reply for a basket that another (a reorder's) replaced meanwhile doesn't bring it back.
        return handleBasketResultBody(result) { activeBasket.value?.id == id }
    }

    override suspend fun defaultBasketRequest(details: RecentOrder?, userAuthorized: Boolean): ApiResult<Basket> {
        val vendorId = details?.vendorID ?: return ApiResult.Failure.GeneralFailure("An unknown error has occurred.")
        // A missing delivery mode falls back to pickup.
        return basketRequest(vendorId, details.deliverymode ?: HandOffType.PICKUP, userAuthorized)
    }

    override suspend fun basketRequest(vendorId: Long, handOffType: HandOffType, userAuthorized: Boolean?): ApiResult<Basket> {
        // Vendor ids are compared with the active basket's store number: active at store 12 with a
        // request for vendor 12 reuses it, while vendor 7 or no active basket creates a new one.
        if (activeBasket.value?.storeNumber != vendorId) {
            // The check always passes, so unlike in onActive the created basket is not dropped if
            // the active basket changed meanwhile.
            val created = handleBasketResultBody(basketRepo.createBasket(vendorId)) { true }
            // On failure neither the analytics type nor the hand-off is set.
            if (created !is ApiResult.Success) return created
            BasketRequestAnalyticsTypeUpdater(this, BasketAnalyticsType.Created)(created.data)
        }
        // The hand-off goes through onActive on whichever basket is now active; a failure is also
        // passed to the delivery failure handler.
        return setHandOff(handOffType).onError(BasketRequestDeliveryFailureHandler(this))
    }

    /**
     * A missing order id or auth token is sent as an empty string.
     */
    override suspend fun basketRequest(order: RecentOrder) =
        reorder(order.recentOrderProducts.orEmpty().map { it.name }, ReorderType::Recent) { token ->
            createBasketFromOrder(order.oloID.orEmpty(), token.orEmpty())
        }

    /**
     * Unlike a recent order, a favorite passes the auth token on even when it is null.
     */
    override suspend fun basketRequest(favorite: Favorite) =
        reorder(favorite.products.map { it.name }, ReorderType::Favorite) { createBasketFromFavorite(favorite.id, it) }

    /**
     * The new basket is made at once but becomes the active one only through proceed. The guest
     * confirms a recent order always when items were left out or a bag with items would be
     * replaced, a favorite only when items were left out.
     */
    private suspend fun reorder(
        names: List<String?>,
        type: (List<BasketProduct>, Map<String, Boolean>) -> ReorderType,
        create: suspend BasketRepo.(String?) -> ApiResult<Basket>,
    ): ReorderUserRequest {
        // The basket is created with the current auth token before the guest is asked anything.
        val created = basketRepo.create(oloAuthorizationService.authToken.value)
        // A failed creation, or a basket with no products, becomes Unavailable with every non-null
        // name mapped to false.
        val basket = (created as? ApiResult.Success)?.data?.takeIf { !it.products.isNullOrEmpty() }
            ?: return ReorderUserRequest.Unavailable(type(emptyList(), names.filterNotNull().associateWith { false }))
        val products = basket.products.orEmpty()
        // Maps each requested name to whether any new product has it: names Taco and Soda with
        // only Taco in the basket give {Taco=true, Soda=false}. Equal names collapse into one key.
        val reorderType = type(products, names.filterNotNull().associateWith { name -> products.any { it.name == name } })
        // Read before proceed can replace it, so the request carries the basket that would be
        // replaced.
        val oldBasket = activeBasket.value
        // A single false entry means at least one item was left out.
        val unavailable = reorderType.availableItemsList.containsValue(false)
        // Proceed stores the new basket's GUID, publishes the basket, sets the reorder analytics
        // type, and only then calls the caller's done.
        val proceed: (() -> Unit) -> Unit = { done ->
            sharedPrefs.setLastActiveBasketGUID(basket.id.orEmpty())
            switchToBasket(basket)
            BasketRequestAnalyticsTypeUpdater(this, BasketAnalyticsType.ReOrder)(basket)
            done()
        }
        return when {
            // An empty or absent old basket never forces a confirmation for a recent order; only
            // one holding products does.
            unavailable || (reorderType is ReorderType.Recent && !oldBasket?.products.isNullOrEmpty()) ->
                ReorderUserRequest.UserResponseRequired(reorderType, oldBasket, basket, unavailable, proceed)
            // A favorite with nothing left out is switched to now, with an empty done, so the
            // request carries no proceed.
            reorderType is ReorderType.Favorite -> ReorderUserRequest.NotRequired(reorderType, oldBasket, null).also { proceed {} }
            else -> ReorderUserRequest.NotRequired(reorderType, oldBasket, proceed)
        }
    }

    /**
     * Like the other single calls below, this publishes through onActive and fails at once without
     * an active basket.
     */
    override suspend fun addProduct(productId: Long, quantity: Int, options: List<Long>, specialInstructions: String?) =
        onActive { addProduct(it, productId, quantity, options, specialInstructions) }

    override suspend fun updateProduct(
        basketProductId: Long, productId: Long, quantity: Int, options: List<Long>, specialInstructions: String?,
    ) = onActive { updateProduct(it, basketProductId, productId, quantity, options, specialInstructions) }

    override suspend fun submitCustomField(id: Long, value: String) = onActive { submitCustomField(it, id, value) }

    override suspend fun removeProduct(basketProductId: Long) = onActive { removeProduct(it, basketProductId) }

    override suspend fun setHandOff(handOffType: HandOffType) = onActive { setHandOff(it, handOffType) }

    /** Remembers that the guest chose this basket's time, so it is not adjusted for them. */
    override suspend fun setTimeWanted(time: LocalDateTime): ApiResult<Basket> {
        // The flag is stored before the call, so it stays set even when the call fails.
        activeBasket.value?.id?.let { sharedPrefs.setUserHasSetBasketTime(it) }
        return onActive { setTimeWanted(it, time) }
    }

    override suspend fun removeTimeWanted() = onActive { removeTimeWanted(it) }

    /** A coupon the basket then fails validation with is taken off again. */
    override suspend fun addBasketCoupon(code: String): ApiResult<Basket> {
        val applied = onActive { applyCoupon(it, code) }
        // Only a successful apply goes on to the refresh helper; a failure is returned as it came.
        return if (applied is ApiResult.Success) addBasketCouponAndRefresh() else applied
    }

    override suspend fun removeBasketCoupon() = onActive { removeCoupon(it) }

    override suspend fun getQualifyingRewards(authToken: String): ApiResult<List<QualifyingRewardDto>> {
        // The basket's store number is used as the vendor id.
        val vendorId = activeBasket.value?.storeNumber ?: return ApiResult.Failure.GeneralFailure("There is no active basket.")
        return basketRepo.getQualifyingRewards(authToken, vendorId)
    }

    override suspend fun applyQualifyingReward(membershipId: Long, reference: String): ApiResult<Basket> {
        // The single reference is sent as a one-element list.
        val applied = onActive { applyRewards(it, membershipId, listOf(reference)) }
        return if (applied is ApiResult.Success) applyQualifyingRewardAndRefresh() else applied
    }

    override suspend fun removeUserAppliedReward(): ApiResult<Basket> {
        // Fails without a call when the basket holds no applied reward id.
        val rewardId = activeBasket.value?.appliedRewardId ?: return ApiResult.Failure.GeneralFailure("No reward is applied.")
        return onActive { removeReward(it, rewardId) }
    }

    override suspend fun setTip(amount: Double) = onActive { setTip(it, amount) }

    override suspend fun refreshBasket() = onActive { retrieveBasket(it) }

    override suspend fun validateUserBasket(): ApiResult<BasketValidation> {
        val id = activeBasket.value?.id ?: return ApiResult.Failure.GeneralFailure("There is no active basket.")
        // Only a successful validation reaches the clearer; a failure is returned without touching
        // basketValidationError here.
        return basketRepo.validateBasket(id).onSuccess(BasketValidationClearer(this))
    }

    override suspend fun submitOrder(body: SubmitSinglePaymentOrderBody): ApiResult<RecentOrder> {
        val id = activeBasket.value?.id ?: return ApiResult.Failure.GeneralFailure("There is no active basket.")
        // Only a successful submit drops the basket locally; after a failure it stays active.
        return basketRepo.submitOrder(id, body).onSuccess { dumpBasket() }
    }

    override suspend fun submitOrder(body: SubmitMultiplePaymentOrderBody): ApiResult<RecentOrder> {
        val id = activeBasket.value?.id ?: return ApiResult.Failure.GeneralFailure("There is no active basket.")
        return basketRepo.submitOrder(id, body).onSuccess { dumpBasket() }
    }

    override suspend fun clearCurrentBasket() {
        // With no basket this returns without doing anything; a basket with no products keeps this
        // Success, so the resetter still runs.
        var result: ApiResult<Basket> = ApiResult.Success(activeBasket.value ?: return)
        // The product list is read once, before the loop, so each removal's newly published basket
        // does not change what is iterated.
        for (product in activeBasket.value?.products.orEmpty()) {
            result = removeProduct(product.basketProductId)
            // Stops at the first failure; products already removed stay removed.
            if (result !is ApiResult.Success) break
        }
        // Exactly one of the two helpers runs: the resetter on success, the error setter on
        // failure.
        result.onSuccess(ClearCurrentBasketResetter(this)).onError(ClearCurrentBasketAnyErrorSetter(this))
    }

    override fun dumpBasket() {
        // Only the repo's record and the basket, product, count, subtotal and fetch-state flows
        // are reset; the restaurant, calendar and validation error flows keep their values.
        basketRepo.forgetActiveBasket()
        updateValue(activeBasket, null)
        updateValue(basketProducts, null)
        updateValue(basketProductCount, 0)
        updateValue(basketSubTotal, 0f)
        updateValue(basketFetchState, BasketFetchState.NoBasket)
    }
}
