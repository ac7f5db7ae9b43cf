/*
 * Post-processes a fetched basket. A success gets today's store calendar, a time adjustment if it
 * has products, and a flow update if shouldUpdateFlows still agrees. Every result is then stored
 * in basketFetchState and returned.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.domain.model.Basket
import com.normerio.domain.util.isNotNullOrEmpty
import com.normerio.network.retrofit.ApiResult

internal suspend fun BasketManagerImpl.handleBasketResultBody(
    basketResult: ApiResult<Basket>,
    shouldUpdateFlows: () -> Boolean?,
): ApiResult<Basket> {
    var handledResult = basketResult

    // Failures skip straight to the fetch state; a null storeNumber is fetched as store 0L.
    if (basketResult is ApiResult.Success) {
        // Fetch today's calendar for the basket restaurant.
        val restaurantCalendar = restaurantService.fetchRestaurantCalendarForToday(
            basketResult.data.storeNumber ?: 0L,
        )

        if (isNotNullOrEmpty(basketResult.data.products)) {
            // checkNotNull throws IllegalStateException if a basket with products has no id.
            val timeAdjustment = BasketManagerLogic.determineBasketTimeAdjustment(
                basketResult = basketResult,
                restaurantCalendar = restaurantCalendar,
                userHasSetBasketTime = sharedPrefs.hasUserSetBasketTime(checkNotNull(basketResult.data.id)),
            )
            // The adjusted result replaces the original; when it is not a Success, the flow update
            // below is skipped.
            handledResult = adjustBasketTime(timeAdjustment)
        }

        (handledResult as? ApiResult.Success)?.data?.let {
            // Asked only now, after the calendar and time calls, so a basket replaced meanwhile stays replaced.
            if (shouldUpdateFlows() == true) {
                updateBasketManagerFlows(it, restaurantCalendar)
            }
        }
    }

    updateValue(basketFetchState, BasketFetchState.Fetched(result = handledResult))

    return handledResult
}
