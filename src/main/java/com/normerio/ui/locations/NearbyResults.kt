package com.normerio.ui.locations

import uimodel.NearbyRestaurantUi

/** The nearby search's rows. */
sealed class NearbyResults {
    data class RestaurantList(val items: List<NearbyRestaurantUi>) : NearbyResults()
}
