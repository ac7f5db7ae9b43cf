package com.normerio.domain.model

/** Which restaurant the home screen menu comes from. */
sealed class HomeMenuType {
    data class SelectedRestaurant(val storeNumber: Long?) : HomeMenuType()
    data class ClosestRestaurant(val restaurantId: Long) : HomeMenuType()
    data class RecentRestaurant(val vendorId: Long) : HomeMenuType()
}
