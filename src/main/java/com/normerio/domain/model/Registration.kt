/*
 * Holds the nullable correlation id that a registration carries.
 */
package com.normerio.domain.model

data class Registration(
    val correlationId: String?
)
