package com.normerio.manager

import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.dorveto.DorveTo
import com.normerio.domain.model.dorveto.Event
import com.normerio.domain.model.dorveto.EventDetails
import com.normerio.network.retrofit.ApiResult
import kotlinx.coroutines.flow.StateFlow

/** The special-event reservation being made and the back end that takes it. */
interface DorveToManager {
    val stagingDorveTo: StateFlow<DorveTo>
    val isExternalSystemOpenTable: StateFlow<Boolean>
    fun updateExternalSystem(isOpenTable: Boolean)
    fun updateLockAvailability(isLocked: Boolean?)
    fun setCompactRestaurantInfo(restaurant: CompactRestaurant)
    fun updateDorveTo(dorveTo: DorveTo)

    /** The events of the staged restaurant. */
    suspend fun getSpecialEvents(): ApiResult<List<Event>>

    /** The event's sessions at the staged restaurant; the event's name is staged on success. */
    suspend fun getEventDetails(event: Event): ApiResult<EventDetails>
}
