/*
 * Reads a registration reply that holds only an optional correlationId.
 */
package com.normerio.network.dto

data class RegistrationDto(
    val correlationId: String? = null
)
