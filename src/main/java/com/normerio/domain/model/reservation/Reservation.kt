package com.normerio.domain.model.reservation

import java.io.Serializable

/**
 * A waitlist (TWS) or OpenTable reservation. Serializable so it can travel in navigation
 * arguments. The restaurant fields, area, Braze schedule id and kind flags are filled by whoever
 * stages or stores the reservation; the waitlist transform leaves their defaults.
 */
data class Reservation(
    val addReservationNow: Boolean? = null,
    val conceptId: String,
    val email: String? = null,
    val errorMessage: String = "",
    val firstName: String,
    val lastName: String,
    val locationCode: String? = null,
    val mobileNumber: String? = null,
    val occasion: String? = null,
    val partyKey: String = "",
    val partySize: String,
    val postalCode: String = "",
    val receivePromotions: Boolean = false,
    val reservationDate: String,
    val saveInfo: Boolean? = null,
    val shareEmails: String = "",
    val shareMessage: String = "",
    val specialOccasion: String? = null,
    val storePhoneNumber: String = "",
    val timeSlots: List<String> = emptyList(),
    val unitId: String,
    val waitQuote: String = "",
    val restaurantName: String = "",
    val restaurantAddress: String = "",
    val restaurantTelephone: String? = null,
    val area: String = "",
    val brazeScheduleId: String? = null,
    val isOpenTable: Boolean = false,
    val isTWS: Boolean = false,
    val hasWaitlist: Boolean = false
) : Serializable
