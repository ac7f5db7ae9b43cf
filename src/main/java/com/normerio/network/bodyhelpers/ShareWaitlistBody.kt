/*
 * Request body for sharing a waitlist entry; Moshi reads and writes it through the generated
 * adapter, and only arriveTime and receivePromotions have defaults.
 */
package com.normerio.network.bodyhelpers

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareWaitlistBody(
    val conceptId: Int,
    val unitId: Int,
    val arriveTime: Any? = null,
    val email: String,
    val firstName: String,
    val lastName: String,
    val mobileNumber: String,
    val partySize: Int,
    val receivePromotions: Boolean = false,
    val reservationDate: String,
    val specialOccasion: String?,
    val occasion: String?,
    val shareEmails: String,
    val shareMessage: String
)
