/*
 * Moshi reads one restaurant from the locations service into a flat record. It holds the address
 * and coordinates, concept and unit ids, booking and waitlist flags, menu and catering fields,
 * closure and opening notes, and weekly hours. The Boolean flags are nullable with a null default,
 * so each flag can be null as well as true or false, and a reader must decide what null means.
 * hours defaults to an empty list and is the only collection here.
 */
package com.normerio.network.dto.loyalty

/**
 * A restaurant as the locations service returns it. Property names are the JSON keys; any field
 * may be absent.
 */
data class RestaurantLocationDto(
    val address1: String? = null,
    val address2: String? = null,
    val asOf: String? = null,
    val city: String? = null,
    val conceptId: String? = null,
    val conceptShortName: String? = null,
    val direction: String? = null,
    val directions: String? = null,
    val distance: Double? = null,
    val hasDineRewards: Boolean? = null,
    val hasReservations: Boolean? = null,
    val hasTakeaway: Boolean? = null,
    val hasWaitList: Boolean? = null,
    val hours: List<HourDto> = emptyList(),
    val isPosAvailable: Boolean? = null,
    val locationCode: String? = null,
    val managingPartner: String? = null,
    val name: String? = null,
    val phoneNumber: String? = null,
    val postalCode: String? = null,
    val state: String? = null,
    val takeAwayVendorUrl: String? = null,
    val waitTime: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val utcOffset: Double? = null,
    val gmtOffset: Double? = null,
    val venueId: String? = null,
    val status: String? = null,
    val health: String? = null,
    val unitId: String? = null,
    val sevenRoomsHasWaitList: Boolean? = null,
    val displayName: String? = null,
    val email: String? = null,
    val dinnerMenu: String? = null,
    val brunchMenu: String? = null,
    val cateringName: String? = null,
    val cateringEmail: String? = null,
    val cateringPhone: String? = null,
    val cateringMenu: String? = null,
    val comingSoon: Boolean? = null,
    val glutenFreeMenu: String? = null,
    val greeting: String? = null,
    val greeting2: String? = null,
    val hasCallAhead: Boolean? = null,
    val hasEarlyDining: Boolean? = null,
    val hasGlutenFree: Boolean? = null,
    val hasLunch: Boolean? = null,
    val hasPrivateDining: Boolean? = null,
    val hasWeekendLunch: Boolean? = null,
    val isFranchise: Boolean? = null,
    val isShownOnWebsite: Boolean? = null,
    val isTemporarilyClosed: Boolean? = null,
    val kidsMenu: String? = null,
    val lunchMenu: String? = null,
    val marketingManager: String? = null,
    val plannedOpenDate: String? = null,
    val privateDinningMenu: String? = null,
    val specialFeatures: String? = null,
    val specialMenu: String? = null,
    val takeawayVendorName: String? = null,
    val temporaryClosureText: String? = null,
    val zip: String? = null,
    val country: String? = null
)

/**
 * dayOfWeek names the day; each day part gives its opening and closing times.
 */
data class HourDto(
    val dayOfWeek: String? = null,
    val dayParts: List<DayPartDto> = emptyList()
)

/**
 * One opening window of a day: key names the part, and beginsAt and endsAt are the strings the
 * service sends, with no parsing on read. All three may be null, so a reader must handle a part
 * that has no times.
 */
data class DayPartDto(
    val key: String? = null,
    val beginsAt: String? = null,
    val endsAt: String? = null
)
