/*
 * Keeps the event reservation being made in a state flow. setCompactRestaurantInfo starts it from
 * a restaurant, updateDorveTo replaces it whole, and both fetches read its concept and unit ids,
 * so a restaurant has to be staged first or they send empty ids.
 */
package com.normerio.manager

import com.normerio.domain.logic.toConceptIdByExtRef
import com.normerio.domain.logic.toUnitIdByExtRef
import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.dorveto.DorveTo
import com.normerio.domain.model.dorveto.Event
import com.normerio.domain.model.toAddressComplete
import com.normerio.network.retrofit.onSuccess
import com.normerio.repo.LoyaltyRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DorveToManagerImpl(private val loyaltyRepo: LoyaltyRepo) : DorveToManager {
    private val staging = MutableStateFlow(DorveTo())
    private val externalSystemOpenTable = MutableStateFlow(false)
    private var lockAvailability: Boolean? = null

    override val stagingDorveTo = staging.asStateFlow()
    override val isExternalSystemOpenTable = externalSystemOpenTable.asStateFlow()
    override fun updateExternalSystem(isOpenTable: Boolean) { externalSystemOpenTable.value = isOpenTable }
    override fun updateLockAvailability(isLocked: Boolean?) { lockAvailability = isLocked }

    override fun setCompactRestaurantInfo(restaurant: CompactRestaurant) {
        // A new staging replaces every earlier field, the event name included; a missing external
        // reference gives empty concept and unit ids.
        staging.value = DorveTo(
            conceptId = restaurant.extRef?.toConceptIdByExtRef() ?: "",
            unitId = restaurant.extRef?.toUnitIdByExtRef() ?: "",
            restaurantName = restaurant.storeName,
            restaurantAddress = restaurant.toAddressComplete(),
            restaurantTelephone = restaurant.telephone
        )
    }

    override fun updateDorveTo(dorveTo: DorveTo) { staging.value = dorveTo }

    override suspend fun getSpecialEvents() = staging.value.let { loyaltyRepo.getSpecialEvents(it.conceptId, it.unitId) }

    /**
     * A null event id is sent as an empty string. Only on success is the event name copied in,
     * empty if null, and through update so that other fields set meanwhile are kept.
     */
    override suspend fun getEventDetails(event: Event) = staging.value.let {
        loyaltyRepo.getEventDetails(event.eventId ?: "", it.conceptId, it.unitId)
    }.onSuccess { staging.update { it.copy(eventName = event.eventName ?: "") } }
}
