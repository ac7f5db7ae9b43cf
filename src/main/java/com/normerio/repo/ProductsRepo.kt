/*
 * Loads the modifier groups of a product from the ordering back end and converts them into domain
 * option groups. Nested groups are converted recursively.
 */
package com.normerio.repo

import com.normerio.domain.model.MenuModifiers
import com.normerio.domain.model.Option
import com.normerio.domain.model.OptionGroup
import com.normerio.network.dto.menu.OptionGroupDto
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.OloApiClient
import com.normerio.network.retrofit.map
import com.normerio.network.retrofit.safeApiCall

class ProductsRepo(private val oloApiClient: OloApiClient) {

    suspend fun getMenuModifiers(productId: Long): ApiResult<MenuModifiers> =
        safeApiCall { oloApiClient.getMenuModifiers(productId) }.map { dto -> MenuModifiers(dto.optionGroups.map(::optionGroup)) }

    /** A group with its options, and the groups under each option (its sub-options). */
    private fun optionGroup(group: OptionGroupDto): OptionGroup = OptionGroup(
        id = group.id,
        description = group.description,
        options = group.options.map { Option(it.id, it.name, it.cost.toFloat(), preSelected = it.isDefault, modifiers = it.modifiers?.map(::optionGroup)) },
        mandatory = group.mandatory,
        minSelects = group.minSelects?.toString(),
        maxSelects = group.maxSelects?.toString(),
    )
}
