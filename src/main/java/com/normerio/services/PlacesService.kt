package com.normerio.services

import com.google.android.gms.maps.model.LatLng
import com.normerio.domain.model.PredictionEvent
import kotlinx.coroutines.flow.StateFlow

/**
 * Place suggestions for what the user types in the location search.
 */
interface PlacesService {
    /**
     * The predictions of the last search, Idle before any and after clearPlaceListings.
     */
    val predictionsFlow: StateFlow<PredictionEvent>

    /**
     * Looks up places matching [query], nearest to [searchCenter] first when it is known, and
     * publishes them on predictionsFlow.
     */
    suspend fun getAutoCompletePredictions(query: String, searchCenter: LatLng?)

    fun clearPlaceListings()
}
