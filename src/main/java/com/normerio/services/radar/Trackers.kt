package com.normerio.services.radar

import com.normerio.domain.model.CustomField
import com.normerio.domain.model.UserProfileDetails

/** Starts a curbside trip whose locations are simulated along a route to the restaurant. */
class MockTracker(private val radarService: RadarService) {
    fun startTrip(userDetails: UserProfileDetails, customFields: List<CustomField>, orderId: String, storeId: String) =
        radarService.mockTracking(userDetails, customFields, orderId, storeId)
}

/** Starts a curbside trip tracked from the device's own location. */
class RealTracker(private val radarService: RadarService) {
    fun startTrip(userDetails: UserProfileDetails, customFields: List<CustomField>, orderId: String, storeId: String) =
        radarService.startTrip(userDetails, customFields, orderId, storeId)
}
