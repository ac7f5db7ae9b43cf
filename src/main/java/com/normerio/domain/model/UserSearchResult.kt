package com.normerio.domain.model

import com.google.android.gms.maps.model.LatLng

/** A restaurant search at [location]: what was found, or nothing. */
sealed class UserSearchResult {
    abstract val location: LatLng

    data class Success(
        override val location: LatLng,
        val results: List<Restaurant>,
        val selected: RestaurantUiData,
        val isManualSearch: Boolean,
    ) : UserSearchResult()

    data class Empty(override val location: LatLng) : UserSearchResult()
}
