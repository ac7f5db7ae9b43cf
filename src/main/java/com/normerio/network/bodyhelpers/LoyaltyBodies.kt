package com.normerio.network.bodyhelpers

/** Property names are the JSON keys. */
data class LoyaltyRegistrationBody(
    val email: String,
    val firstName: String,
    val lastName: String,
    val postalCode: String
)

/** A visit claimed with the check number printed on its receipt. */
data class ClaimVisitBody(
    val conceptId: String,
    val unitId: String,
    val checkNumber: String,
    val visitDate: String
)
