/*
 * Holds the times open for a party at a location, and a claim-visit message with its support
 * contacts.
 */
package com.normerio.domain.model.loyalty

data class TimeSlots(
    val bookingDate: String?,
    val partySize: Int?,
    val locationCode: String?,
    val times: List<String>?
)

data class ClaimVisit(
    val key: String?,
    val title: String?,
    val messageDetail: String?,
    val supportPhone: String?,
    val supportEmail: String?
)
