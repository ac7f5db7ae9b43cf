package places

import com.google.android.gms.maps.model.LatLng

/**
 * A place suggested for a typed query: [value] is its name, [address] its full text and
 * [coordinates] where it lies, so a picked one can be searched at right away.
 */
data class Prediction(val value: CharSequence, val address: CharSequence, val coordinates: LatLng)
