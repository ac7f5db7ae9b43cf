package com.normerio.services

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow

/**
 * The device's location, or null without a location permission or a known fix.
 */
interface CurrentLocationService {
    /**
     * Emits the current location once for each collector.
     */
    fun currentLocationFlow(): Flow<LatLng?>

    suspend fun getCurrentLocation(): LatLng?
}
