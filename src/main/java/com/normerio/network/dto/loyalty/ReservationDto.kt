package com.normerio.network.dto.loyalty

/**
 * A waitlist entry as the back end returns it. Property names are the JSON keys; the ids, party
 * size, names and date are always sent.
 */
data class ReservationDto(
    val addReservationNow: Boolean? = null,
    val conceptId: String,
    val unitId: String,
    val email: String? = null,
    val errorMessage: String? = null,
    val firstName: String,
    val lastName: String,
    val locationCode: String? = null,
    val mobileNumber: String? = null,
    val occasion: String? = null,
    val partyKey: String? = null,
    val partySize: String,
    val postalCode: String? = null,
    val receivePromotions: Boolean? = null,
    val reservationDate: String,
    val saveInfo: Boolean? = null,
    val shareEmails: String? = null,
    val shareMessage: String? = null,
    val specialOccasion: String? = null,
    val storePhoneNumber: String? = null,
    val timeSlots: List<String>? = null,
    val waitQuote: String? = null
)

data class TimeSlotsDto(
    val bookingDate: String? = null,
    val partySize: Int? = null,
    val locationCd: String? = null,
    val times: List<String>? = null
)

data class ClaimVisitDto(
    val key: String? = null,
    val title: String? = null,
    val messageDetail: String? = null,
    val supportPhone: String? = null,
    val supportEmail: String? = null
)
