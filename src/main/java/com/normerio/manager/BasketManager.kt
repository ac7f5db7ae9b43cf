package com.normerio.manager

import com.normerio.domain.model.Basket
import com.normerio.domain.model.BasketValidation
import com.normerio.domain.model.Favorite
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.RecentOrder
import com.normerio.domain.model.Restaurant
import com.normerio.domain.model.RestaurantCalendar
import com.normerio.network.bodyhelpers.SubmitMultiplePaymentOrderBody
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.network.dto.basket.QualifyingRewardDto
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.basket.BasketFetchState
import com.normerio.services.basket.ReorderUserRequest
import kotlinx.coroutines.flow.StateFlow
import java.time.LocalDateTime

/** The guest's one active basket: its calls to the back end and the flows the screens watch. */
interface BasketManager {
    val activeBasket: StateFlow<Basket?>
    val basketRestaurant: StateFlow<Restaurant?>
    /** The last failed validation of the basket, cleared by a successful one. */
    val basketValidationError: StateFlow<ApiResult.Failure?>
    val basketSubTotal: StateFlow<Float>

    fun getBasketProductCount(): StateFlow<Int>
    fun isBasketRestaurantOpenNow(): StateFlow<Boolean?>
    fun getBasketRestaurantCalendar(): StateFlow<List<RestaurantCalendar>?>
    fun getBasketFetchState(): StateFlow<BasketFetchState?>
    fun hasActiveBasket(): Boolean
    /** False only when the basket's restaurant is known not to take orders. */
    fun restaurantIsAvailable(): Boolean

    /** A basket at the vendor (the active one when it is there already) with the hand-off set. */
    suspend fun basketRequest(vendorId: Long, handOffType: HandOffType, userAuthorized: Boolean?): ApiResult<Basket>

    /** A basket at the vendor of [details] (a last order) with its hand-off. */
    suspend fun defaultBasketRequest(details: RecentOrder?, userAuthorized: Boolean): ApiResult<Basket>
    /**
     * A new basket made from a recent order or a favorite, and what the guest is to confirm before
     * it replaces the active one (a favorite needing nothing replaces it at once).
     */
    suspend fun basketRequest(order: RecentOrder): ReorderUserRequest
    suspend fun basketRequest(favorite: Favorite): ReorderUserRequest
    suspend fun addProduct(productId: Long, quantity: Int, options: List<Long>, specialInstructions: String? = null): ApiResult<Basket>
    suspend fun updateProduct(
        basketProductId: Long, productId: Long, quantity: Int, options: List<Long>, specialInstructions: String? = null,
    ): ApiResult<Basket>
    suspend fun removeProduct(basketProductId: Long): ApiResult<Basket>
    suspend fun setHandOff(handOffType: HandOffType): ApiResult<Basket>
    suspend fun setTimeWanted(time: LocalDateTime): ApiResult<Basket>
    suspend fun removeTimeWanted(): ApiResult<Basket>
    suspend fun addBasketCoupon(code: String): ApiResult<Basket>
    suspend fun removeBasketCoupon(): ApiResult<Basket>
    /** The guest's loyalty rewards that the active basket's restaurant takes. */
    suspend fun getQualifyingRewards(authToken: String): ApiResult<List<QualifyingRewardDto>>
    /** A reward the basket then fails validation with is taken off again. */
    suspend fun applyQualifyingReward(membershipId: Long, reference: String): ApiResult<Basket>
    suspend fun removeUserAppliedReward(): ApiResult<Basket>
    /** Sets one of the basket's custom fields (see Basket.customFields) by id. */
    suspend fun submitCustomField(id: Long, value: String): ApiResult<Basket>
    suspend fun setTip(amount: Double): ApiResult<Basket>
    suspend fun refreshBasket(): ApiResult<Basket>
    suspend fun validateUserBasket(): ApiResult<BasketValidation>
    /** Places the order; the basket is gone afterwards. */
    suspend fun submitOrder(body: SubmitSinglePaymentOrderBody): ApiResult<RecentOrder>
    suspend fun submitOrder(body: SubmitMultiplePaymentOrderBody): ApiResult<RecentOrder>
    /** Removes every product from the active basket. */
    suspend fun clearCurrentBasket()
    /** Forgets the active basket here, without telling the back end. */
    fun dumpBasket()
}
