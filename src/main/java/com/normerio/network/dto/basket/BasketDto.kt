/*
 * Moshi reads the basket and the replies built around it into these classes. They cover products
 * with their chosen options and totals, the applied coupon, fees, rewards and custom fields,
 * transfer and validation results, qualifying rewards and restaurant calendars.
 */
package com.normerio.network.dto.basket

import com.normerio.domain.model.TimeMode
import com.squareup.moshi.Json

/**
 * timeMode is read into TimeMode, while deliveryMode stays a String; money fields are Doubles, as
 * sent.
 */
data class BasketDto(
    val id: String,
    @Json(name = "vendorid") val vendorId: Long,
    val products: List<BasketProductDto>,
    val subtotal: Double,
    val discount: Double,
    @Json(name = "salestax") val salesTax: Double,
    val tip: Double,
    val total: Double,
    @Json(name = "deliverymode") val deliveryMode: String?,
    @Json(name = "timemode") val timeMode: TimeMode?,
    @Json(name = "timewanted") val timeWanted: String? = null,
    val coupon: CouponDto? = null,
    val fees: List<FeeDto>? = null,
    @Json(name = "appliedrewards") val appliedRewards: List<AppliedRewardDto>? = null,
    @Json(name = "customfields") val customFields: List<CustomFieldDto>? = null
)

/** A field the basket asks for (e.g. the car for curbside), set by id. */
data class CustomFieldDto(val id: Long, val label: String?, val value: String?)

/** Applied by reference, removed by rewardid. */
data class AppliedRewardDto(@Json(name = "rewardid") val rewardId: Long, val reference: String)

/**
 * productid is the same key that ProductRequestBody sends; id is a separate number.
 */
data class BasketProductDto(
    val id: Long,
    @Json(name = "productid") val productId: Long,
    val name: String,
    val quantity: Int,
    @Json(name = "basecost") val baseCost: Double,
    @Json(name = "totalcost") val totalCost: Double,
    @Json(name = "specialinstructions") val specialInstructions: String?,
    val choices: List<ChoiceDto>
)

data class ChoiceDto(@Json(name = "optionid") val optionId: Long, val name: String, val cost: Double)

/**
 * itemsNotTransferred is a required list of strings beside the basket.
 */
data class BasketTransferDto(
    val basket: BasketDto,
    @Json(name = "itemsnottransferred") val itemsNotTransferred: List<String>
)

/**
 * Validation restates the totals, but under the key tax where BasketDto uses salestax.
 */
data class BasketValidationDto(
    @Json(name = "basketid") val basketId: String,
    val subtotal: Double,
    val tax: Double,
    val tip: Double,
    val total: Double
)

data class QualifyingRewardsDto(val rewards: List<QualifyingRewardDto>)

/**
 * membershipid and reference are the keys that ApplyRewardsBody sends back.
 */
data class QualifyingRewardDto(
    @Json(name = "membershipid") val membershipId: Long,
    val reference: String,
    val label: String?,
    val applied: Boolean
)

/**
 * The wrapper key is calendar, in the singular, and it holds a list.
 */
data class RestaurantCalendarsDto(val calendar: List<CalendarDto>)

/** from and to are "yyyyMMdd"; each range's start and end "yyyyMMdd HH:mm". */
data class CalendarDto(val type: String, val from: String, val to: String, val ranges: List<DateRangeDto>)
