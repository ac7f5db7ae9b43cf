/*
 * Turns search text into place predictions with coordinates and publishes them on predictionsFlow.
 * Each search asks the Places client for autocomplete predictions, then fetches each prediction's
 * LAT_LNG in turn. One search therefore costs one request plus one more per prediction. The client
 * is created lazily from the Koin Context on first use.
 */
package com.normerio.services

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.normerio.domain.model.PredictionEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.tasks.await
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import places.Prediction

/**
 * Asks the Places SDK for predictions and fetches each one's coordinates. A blank query clears
 * the predictions; a failed lookup leaves them Idle.
 */
class PlacesServiceImpl : PlacesService, KoinComponent {

    private val placesClient by lazy { Places.createClient(get<Context>()) }

    private val predictions = MutableStateFlow<PredictionEvent>(PredictionEvent.Idle)
    override val predictionsFlow: StateFlow<PredictionEvent> get() = predictions

    override suspend fun getAutoCompletePredictions(query: String, searchCenter: LatLng?) {
        // Blank input skips the request.
        if (query.isBlank()) return clearPlaceListings()
        val request = FindAutocompletePredictionsRequest.builder()
            .setQuery(query)
            .setOrigin(searchCenter)
            .build()
        // Any exception from the search, or from any one of the place fetches, makes the whole
        // result Idle rather than a partial list.
        predictions.value = runCatching {
            val found = placesClient.findAutocompletePredictions(request).await()
            // mapNotNull runs the fetches one after another, and a place without coordinates is
            // left out.
            PredictionEvent.Success(found.autocompletePredictions.mapNotNull { it.toPrediction() })
        }.getOrDefault(PredictionEvent.Idle)
    }

    override fun clearPlaceListings() {
        predictions.value = PredictionEvent.Idle
    }

    private suspend fun AutocompletePrediction.toPrediction(): Prediction? {
        val details = FetchPlaceRequest.newInstance(placeId, listOf(Place.Field.LAT_LNG))
        val latLng = placesClient.fetchPlace(details).await().place.latLng ?: return null
        // Passing null asks for the plain texts, without styling spans.
        return Prediction(getPrimaryText(null), getFullText(null), latLng)
    }
}
