/*
 * The parts of a restaurant's postal address, each possibly null.
 */
package com.normerio.domain.model

data class BaseAddress(
    val streetAddress: String?,
    val city: String?,
    val state: String?,
    val zipCode: String?,
)
