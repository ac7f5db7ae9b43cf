// Stand-in for the Places SDK's place and prediction models (not served); see Places.kt.
package com.google.android.libraries.places.api.model

import android.text.style.CharacterStyle
import com.google.android.gms.maps.model.LatLng

class Place(val id: String, val name: String, val address: String, val latLng: LatLng?) {
    enum class Field { LAT_LNG }
}

class AutocompletePrediction(
    val placeId: String,
    private val primaryText: String,
    private val fullText: String,
    val distanceMeters: Int?,
) {
    fun getPrimaryText(style: CharacterStyle?): CharSequence = primaryText
    fun getFullText(style: CharacterStyle?): CharSequence = fullText
}
