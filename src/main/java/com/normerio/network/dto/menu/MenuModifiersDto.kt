/*
 * Moshi reads a product's option groups and their options.
 */
package com.normerio.network.dto.menu

import com.squareup.moshi.Json

data class MenuModifiersDto(@Json(name = "optiongroups") val optionGroups: List<OptionGroupDto>)

data class OptionGroupDto(
    val id: Long,
    val description: String,
    val mandatory: Boolean,
    @Json(name = "minselects") val minSelects: Int?,
    @Json(name = "maxselects") val maxSelects: Int?,
    val options: List<OptionDto>
)

/**
 * modifiers nests further OptionGroupDto lists, so options form a tree of any depth; null means
 * there are none.
 */
data class OptionDto(val id: Long, val name: String, val cost: Double, @Json(name = "isdefault") val isDefault: Boolean, val modifiers: List<OptionGroupDto>? = null)
