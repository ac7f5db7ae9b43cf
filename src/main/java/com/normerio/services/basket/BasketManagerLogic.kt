package com.normerio.services.basket

import com.normerio.domain.model.Basket
import com.normerio.domain.model.RestaurantCalendar
import com.normerio.network.retrofit.ApiResult
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** What becomes of a basket's wanted time once checked against its restaurant's hours today. */
sealed class BasketTimeAdjustment {
    data class Keep(val basketResult: ApiResult<Basket>) : BasketTimeAdjustment()
    data class Asap(val basketId: String) : BasketTimeAdjustment()
    data class SetTime(val basketId: String, val time: LocalDateTime) : BasketTimeAdjustment()
}

object BasketManagerLogic {
    private val timeWantedFormat = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm")

    /**
     * The rule: a time the user set that lies in one of today's business ranges and not in the
     * past is kept. Any other basket (time not set by the user, or outside those ranges) gets the
     * earliest time the calendar allows: as soon as possible while the restaurant is open now,
     * otherwise the start of its next range today. Without a calendar or any range left today the
     * basket is kept as it is.
     */
    fun determineBasketTimeAdjustment(
        basketResult: ApiResult<Basket>,
        restaurantCalendar: ApiResult<List<RestaurantCalendar>>,
        userHasSetBasketTime: Boolean,
        now: LocalDateTime = LocalDateTime.now(),
    ): BasketTimeAdjustment {
        val basket = (basketResult as? ApiResult.Success)?.data ?: return BasketTimeAdjustment.Keep(basketResult)
        val ranges = (restaurantCalendar as? ApiResult.Success)?.data.orEmpty().filter { it.type == "business" }.flatMap { it.ranges }
        val next = ranges.filter { it.end > now }.minByOrNull { it.start } ?: return BasketTimeAdjustment.Keep(basketResult)
        val wanted = basket.timeWanted?.let { LocalDateTime.parse(it, timeWantedFormat) }
        val id = checkNotNull(basket.id)
        return when {
            userHasSetBasketTime && wanted != null && wanted >= now && ranges.any { wanted in it.start..it.end } ->
                BasketTimeAdjustment.Keep(basketResult)
            next.start <= now -> if (wanted == null) BasketTimeAdjustment.Keep(basketResult) else BasketTimeAdjustment.Asap(id)
            wanted == next.start -> BasketTimeAdjustment.Keep(basketResult)
            else -> BasketTimeAdjustment.SetTime(id, next.start)
        }
    }
}
