package com.normerio.domain.model

/** The option groups a product can be configured with. */
data class MenuModifiers(val optionGroups: List<OptionGroup>?)

data class OptionGroup(
    val id: Long,
    val description: String?,
    val options: List<Option>?,
    val explanationText: String? = null,
    val mandatory: Boolean = false,
    val minSelects: String? = null,
    val maxSelects: String? = null,
)

data class Option(
    val id: Long,
    val name: String?,
    val cost: Float?,
    val chainOptionID: Long? = null,
    val preSelected: Boolean? = null,
    val modifiers: List<OptionGroup>? = null,
    val menuItemLabels: List<MenuItemLabel>? = null,
    val metaData: List<MetaData>? = null,
)

/** A heading inside an option group, grouping the options whose ids it lists. */
data class SideCategory(val id: Long, val name: String?, val optionIds: List<Long>)
