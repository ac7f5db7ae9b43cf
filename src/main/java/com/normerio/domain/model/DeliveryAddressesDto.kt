/*
 * Wraps the delivery address list that arrives under the "deliveryaddresses" key.
 */
package com.normerio.domain.model

import com.normerio.network.dto.DeliveryAddressDto
import com.squareup.moshi.Json

data class DeliveryAddressesDto(
    @Json(name = "deliveryaddresses") val deliveryAddresses: List<DeliveryAddressDto>
)
