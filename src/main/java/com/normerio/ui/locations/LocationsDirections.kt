/*
 * Builds the NavDirections for the location screens. Each function pairs a destination id with a
 * Bundle under the keys that destination reads. LocationsDirection is private, so only these
 * functions create them.
 */
package com.normerio.ui.locations

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.normerio.R
import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.LocationEntryPoint

/** A destination of the location screens with its arguments. */
private data class LocationsDirection(override val actionId: Int, override val arguments: Bundle = Bundle()) : NavDirections

/** Where the location screens lead. */
object LocationsDirections {
    /** The menu of the store a basket was just started at. */
    fun toMap(storeNumber: Long, isDeepLink: Boolean): NavDirections =
        LocationsDirection(R.id.bottom_menu, bundleOf("storeNumber" to storeNumber, "isDeepLink" to isDeepLink))

    /**
     * The url is the only argument for both the PDF screen and the wine-dinner screen.
     */
    fun toPdf(url: String): NavDirections = LocationsDirection(R.id.pdfFragment, bundleOf("url" to url))

    fun toWineDinner(url: String): NavDirections = LocationsDirection(R.id.wineDinnerFragment, bundleOf("url" to url))

    fun toRestaurantDetails(entryPoint: LocationEntryPoint, restaurant: CompactRestaurant): NavDirections =
        LocationsDirection(R.id.restaurantDetailsFragment, bundleOf("entryPoint" to entryPoint, "restaurant" to restaurant))

    /**
     * shouldFetchTimeSlots is always true from here.
     */
    fun toTws(restaurant: CompactRestaurant): NavDirections =
        LocationsDirection(R.id.getOnTheListFragment, bundleOf("restaurant" to restaurant, "shouldFetchTimeSlots" to true))

    /**
     * No arguments, so the Bundle is empty.
     */
    fun toSpecialOccasion(): NavDirections = LocationsDirection(R.id.specialEventsFragment)
}
