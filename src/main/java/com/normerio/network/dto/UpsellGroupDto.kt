/*
 * Reads upsell suggestions as titled groups of basket-style items.
 */
package com.normerio.network.dto

import com.normerio.network.dto.basket.ItemDto

data class UpsellGroupDto(val groups: List<UpsellItemsDto>)

data class UpsellItemsDto(val title: String, val items: List<ItemDto>)
