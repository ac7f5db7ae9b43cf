package com.normerio.domain.model

import places.Prediction

/**
 * The state of the place search dropdown: Idle shows nothing, Success the places found for the
 * last query (an empty list when none matched).
 */
sealed class PredictionEvent {
    object Idle : PredictionEvent()
    data class Success(val predictions: List<Prediction>) : PredictionEvent()
}
