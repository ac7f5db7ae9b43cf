/*
 * Gives the device's location as a LatLng, or null. It first checks that fine or coarse location
 * permission is granted. It then asks the fused provider for its last location, and falls back to
 * the newest last-known fix among the enabled platform providers. The flow only wraps
 * getCurrentLocation, so both entry points behave the same.
 */
package com.normerio.services

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await

/**
 * Reads the last location from the fused location provider; where Google Play services can't give
 * one, the newest last-known fix of the platform's location providers is used.
 */
class CurrentLocationServiceImpl(private val context: Context) : CurrentLocationService {

    /**
     * Lazy, so the fused client is created on the first lookup rather than when the service is
     * built.
     */
    private val fusedClient by lazy { LocationServices.getFusedLocationProviderClient(context) }

    /**
     * A cold flow, so each collector starts a fresh lookup.
     */
    override fun currentLocationFlow(): Flow<LatLng?> = flow { emit(getCurrentLocation()) }

    @SuppressLint("MissingPermission")
    override suspend fun getCurrentLocation(): LatLng? {
        // Either permission is enough. Only when neither is granted does the lookup return null.
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return null
        // An exception from the fused client, or a null last location, falls through to the
        // platform providers.
        val location = runCatching { fusedClient.lastLocation.await() }.getOrNull() ?: lastKnownLocation()
        return location?.let { LatLng(it.latitude, it.longitude) }
    }

    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(): Location? {
        val manager = context.getSystemService(LocationManager::class.java) ?: return null
        // Only enabled providers are asked. Providers with no fix are dropped, and the fix with
        // the largest time wins. If none has a fix, the result is null.
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }
}
