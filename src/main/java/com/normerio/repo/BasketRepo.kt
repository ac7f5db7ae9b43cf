/*
 * Turns the ordering back end's basket, reward and order calls into ApiResult values holding
 * domain models. Each public method builds the request body from plain arguments and runs the call
 * on the IO dispatcher through safeApiCall. A success is then mapped through the private
 * converters at the end of the file. createBasket and forgetActiveBasket are the only methods here
 * that write the stored active-basket id.
 */
package com.normerio.repo

import com.normerio.domain.logic.toRecentOrder
import com.normerio.domain.model.Basket
import com.normerio.domain.model.BasketProduct
import com.normerio.domain.model.BasketValidation
import com.normerio.domain.model.Choice
import com.normerio.domain.model.CustomField
import com.normerio.domain.model.Favorite
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.RecentOrder
import com.normerio.domain.model.toDeliveryMode
import com.normerio.infrastructure.coroutine.DispatcherProvider
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.network.bodyhelpers.AddFavoritesToBasketRequestBody
import com.normerio.network.bodyhelpers.AddHandOffRequestBody
import com.normerio.network.bodyhelpers.AddTimeWantedRequestBody
import com.normerio.network.bodyhelpers.ApplyRewardsBody
import com.normerio.network.bodyhelpers.CouponBody
import com.normerio.network.bodyhelpers.CustomFieldBody
import com.normerio.network.bodyhelpers.CreateBasketFromFavoriteBody
import com.normerio.network.bodyhelpers.PostCreateOrderBody
import com.normerio.network.bodyhelpers.ProductRequestBody
import com.normerio.network.bodyhelpers.SetTipRequestBody
import com.normerio.network.bodyhelpers.SubmitMultiplePaymentOrderBody
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.network.bodyhelpers.ValidateBasketBody
import com.normerio.network.bodyhelpers.VendorIdBody
import com.normerio.network.dto.basket.BasketDto
import com.normerio.network.dto.basket.BasketProductDto
import com.normerio.network.dto.basket.QualifyingRewardDto
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.map
import com.normerio.network.retrofit.OloApiClient
import com.normerio.network.retrofit.safeApiCall
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.time.LocalDateTime

/**
 * The ordering back end's basket calls, answered as domain models. The id of the last basket
 * created is kept in the shared preferences, so the active basket outlives the process.
 */
class BasketRepo(
    private val oloApiClient: OloApiClient,
    private val dispatcherProvider: DispatcherProvider,
    private val sharedPrefs: NormerioSharedPrefs,
) {
    /**
     * This is the shared path for every call answered with a BasketDto. The call runs with the
     * OloApiClient as its receiver, so the lambdas name endpoints directly, and a success is
     * converted with toBasket.
     */
    private suspend fun basketCall(call: suspend OloApiClient.() -> Response<BasketDto>): ApiResult<Basket> =
        withContext(dispatcherProvider.io) { safeApiCall { oloApiClient.call() }.map { it.toBasket() } }

    /**
     * Only a success stores the new id; a basket with a null id stores an empty string, the same
     * value forgetActiveBasket writes.
     */
    suspend fun createBasket(vendorId: Long) = basketCall { createBasket(VendorIdBody(vendorId)) }
        .also { if (it is ApiResult.Success) sharedPrefs.setLastActiveBasketGUID(it.data.id.orEmpty()) }

    /** A new basket from a placed order of the user's, leaving out what is no longer on the menu. */
    suspend fun createBasketFromOrder(orderId: String, authToken: String) =
        basketCall { createBasketFromOrder(authToken, PostCreateOrderBody(orderId, true)) }

    /**
     * A null authToken sends the request with no authtoken parameter.
     */
    suspend fun createBasketFromFavorite(favoriteId: Long, authToken: String?) =
        basketCall { createBasketFromFavorite(CreateBasketFromFavoriteBody(favoriteId), authToken) }

    suspend fun retrieveBasket(basketId: String) = basketCall { retrieveBasket(basketId) }

    /**
     * Not a suspend call; it runs on the caller's thread and makes no network request.
     */
    fun forgetActiveBasket() = sharedPrefs.setLastActiveBasketGUID("")

    /**
     * Option ids are sent as one comma-joined string, e.g. [12, 34, 56] becomes "12,34,56"; an
     * empty list becomes an empty string.
     */
    suspend fun addProduct(basketId: String, productId: Long, quantity: Int, options: List<Long>, instructions: String?) =
        basketCall { addProduct(basketId, ProductRequestBody(productId, quantity, options.joinToString(","), instructions)) }

    suspend fun updateProduct(
        basketId: String, basketProductId: Long, productId: Long, quantity: Int, options: List<Long>, instructions: String?,
    ) = basketCall {
        // The endpoint takes the basket product id as a String, so the Long is converted here;
        // removeProduct passes it as a Long.
        updateProduct(basketId, basketProductId.toString(), ProductRequestBody(productId, quantity, options.joinToString(","), instructions))
    }

    suspend fun removeProduct(basketId: String, basketProductId: Long) = basketCall { removeProduct(basketId, basketProductId) }

    suspend fun setHandOff(basketId: String, handOffType: HandOffType) =
        basketCall { addHandOff(basketId, AddHandOffRequestBody(handOffType.toDeliveryMode())) }

    suspend fun setTimeWanted(basketId: String, time: LocalDateTime) = basketCall {
        // The time is split into fields with no time zone, and seconds and anything finer are
        // dropped; e.g. 18:45:30 sends hour 18 and minute 45.
        addTimeWanted(basketId, AddTimeWantedRequestBody(time.year, time.monthValue, time.dayOfMonth, time.hour, time.minute))
    }

    suspend fun removeTimeWanted(basketId: String) = basketCall { removeTimeWanted(basketId) }

    suspend fun applyCoupon(basketId: String, code: String) = basketCall { applyCoupon(basketId, CouponBody(code)) }

    suspend fun removeCoupon(basketId: String) = basketCall { removeCoupon(basketId) }

    suspend fun applyRewards(basketId: String, membershipId: Long, references: List<String>) =
        basketCall { applyRewardsToBasket(basketId, ApplyRewardsBody(membershipId, references)) }

    /**
     * This is not a basket call, so it bypasses basketCall. Only the rewards list of the reply is
     * kept.
     */
    suspend fun getQualifyingRewards(authToken: String, vendorId: Long): ApiResult<List<QualifyingRewardDto>> =
        withContext(dispatcherProvider.io) { safeApiCall { oloApiClient.retrieveUserQualifyingRewards(authToken, vendorId) }.map { it.rewards } }

    suspend fun removeReward(basketId: String, rewardId: Long) = basketCall { removeBasketRewards(basketId, rewardId) }

    suspend fun submitCustomField(basketId: String, id: Long, value: String) =
        basketCall { submitCustomFields(basketId, CustomFieldBody(id, value)) }

    suspend fun setTip(basketId: String, amount: Double) = basketCall { setTip(basketId, SetTipRequestBody(amount)) }

    suspend fun addFavoritesToCurrentBasket(basketId: String, favorite: Favorite): ApiResult<Basket> =
        withContext(dispatcherProvider.io) {
            // This always sends a null authtoken, so no authtoken parameter goes out, and the body
            // holds a one-element list with the favorite's id. Only the basket part of the reply
            // is kept.
            safeApiCall { oloApiClient.addFavoritesToCurrentBasket(basketId, null, AddFavoritesToBasketRequestBody(listOf(favorite.id))) }
                .map { it.basket.toBasket() }
        }

    suspend fun validateBasket(basketId: String): ApiResult<BasketValidation> = withContext(dispatcherProvider.io) {
        // The body passes false as ValidateBasketBody's single argument; the reply is reduced to
        // its basket id, subtotal, tax and total.
        safeApiCall { oloApiClient.validateBasket(basketId, ValidateBasketBody(false)) }
            .map { BasketValidation(it.basketId, it.subtotal, it.tax, it.total) }
    }

    /**
     * Overloaded on the body type: the single-payment body picks this endpoint, and the
     * multiple-payment body picks the one below.
     */
    suspend fun submitOrder(basketId: String, body: SubmitSinglePaymentOrderBody): ApiResult<RecentOrder> =
        withContext(dispatcherProvider.io) {
            safeApiCall { oloApiClient.submitOrderWithSinglePayment(basketId, body) }.map { it.toRecentOrder() }
        }

    suspend fun submitOrder(basketId: String, body: SubmitMultiplePaymentOrderBody): ApiResult<RecentOrder> =
        withContext(dispatcherProvider.io) {
            safeApiCall { oloApiClient.submitOrderWithMultiplePayments(basketId, body) }.map { it.toRecentOrder() }
        }
}

/**
 * Reverses toDeliveryMode by finding the HandOffType whose delivery mode equals this string; it
 * gives null when no type matches.
 */
private fun String?.toHandOffType() = HandOffType.values().firstOrNull { it.toDeliveryMode() == this }

/**
 * Only the first applied reward's id is kept; with an empty or null list, appliedRewardId is null.
 */
private fun BasketDto.toBasket() = Basket(
    id = id,
    storeNumber = vendorId,
    products = products.map { it.toBasketProduct() },
    subtotal = subtotal,
    tip = tip,
    total = total,
    handoffType = deliveryMode.toHandOffType(),
    timeWanted = timeWanted,
    couponCode = coupon?.couponcode,
    appliedRewardId = appliedRewards?.firstOrNull()?.rewardId,
    customFields = customFields?.map { CustomField(it.id, it.label, it.value) },
)

/**
 * The arguments are positional, so their order must match BasketProduct's constructor.
 */
private fun BasketProductDto.toBasketProduct() = BasketProduct(
    id, productId, name, quantity, baseCost, totalCost, specialInstructions, choices.map { Choice(it.optionId, it.name, it.cost) },
)
