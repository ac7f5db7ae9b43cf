package uimodel

import android.content.Context
import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.LocationEntryPoint
import com.normerio.domain.model.RestaurantCalendar

/** A restaurant of the nearby list, as one row shows it. */
class NearbyRestaurantUi(
    val restaurant: CompactRestaurant?,
    val calendar: List<RestaurantCalendar>?,
    val entryPoint: LocationEntryPoint?,
    val isPrivate: Boolean,
    val waitTime: String?,
    val withContext: () -> Context,
) {
    val id: Long get() = restaurant?.id ?: 0L
}
