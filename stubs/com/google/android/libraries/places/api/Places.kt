// Stand-in for the Places SDK (not served): createClient gives a client that answers from a small
// in-memory gazetteer. Predictions are the places whose address contains the query,
// nearest to the request's origin first; details give a place's coordinates by its id.
package com.google.android.libraries.places.api

import android.content.Context
import android.location.Location
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient

/**
 * createClient ignores its context and needs no prior Places.initialize, unlike the real SDK,
 * which requires it; with no origin each distance is null and the gazetteer order stays, and an
 * unknown id fails with an ApiException of status ERROR.
 */
object Places {
    private val gazetteer = listOf(
        Place("manhattan", "Manhattan", "Manhattan, New York, NY, USA", LatLng(40.7831, -73.9712)),
        Place("brooklyn", "Brooklyn", "Brooklyn, NY, USA", LatLng(40.6782, -73.9442)),
        Place("hoboken", "Hoboken", "Hoboken, NJ, USA", LatLng(40.7440, -74.0324)),
        Place("newark", "Newark", "Newark, NJ, USA", LatLng(40.7357, -74.1724)),
        Place("boston", "Boston", "Boston, MA, USA", LatLng(42.3601, -71.0589)),
        Place("cambridge", "Cambridge", "Cambridge, MA, USA", LatLng(42.3736, -71.1097)),
        Place("newport", "Newport", "Newport, RI, USA", LatLng(41.4901, -71.3128)),
    )

    @JvmStatic
    fun createClient(context: Context): PlacesClient = object : PlacesClient {
        override fun findAutocompletePredictions(
            request: FindAutocompletePredictionsRequest
        ): Task<FindAutocompletePredictionsResponse> {
            val matches = gazetteer.filter { it.address.contains(request.query, ignoreCase = true) }
                .map { AutocompletePrediction(it.id, it.name, it.address, distance(request.origin, it.latLng!!)) }
                .sortedBy { it.distanceMeters ?: 0 }
            return Tasks.forResult(FindAutocompletePredictionsResponse(matches))
        }

        override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> =
            gazetteer.find { it.id == request.placeId }?.let { Tasks.forResult(FetchPlaceResponse(it)) }
                ?: Tasks.forException(ApiException(Status(CommonStatusCodes.ERROR, "NOT_FOUND")))
    }

    private fun distance(origin: LatLng?, to: LatLng): Int? = origin?.let {
        val result = FloatArray(1)
        Location.distanceBetween(it.latitude, it.longitude, to.latitude, to.longitude, result)
        result[0].toInt()
    }
}
