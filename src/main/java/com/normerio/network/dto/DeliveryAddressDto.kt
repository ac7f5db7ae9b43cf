/*
 * Moshi reads a saved delivery address, with the same keys that DeliveryAddressBody uses.
 */
package com.normerio.network.dto

import com.squareup.moshi.Json

/**
 * Here id and isDefault are non-null and have no defaults.
 */
data class DeliveryAddressDto(
    val id: Long,
    val building: String?,
    @Json(name = "streetaddress") val streetAddress: String,
    val city: String,
    @Json(name = "zipcode") val zipCode: String,
    @Json(name = "phonenumber") val phoneNumber: String?,
    @Json(name = "specialinstructions") val specialInstructions: String?,
    @Json(name = "isdefault") val isDefault: Boolean
)
