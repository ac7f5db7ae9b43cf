/*
 * Reduces a restaurant's flags and the screen's entry point to one RestaurantAvailability, by
 * normalising nullable fields and testing conditions in a fixed priority order.
 */
package app.binding

import availability.RestaurantAvailability
import com.normerio.domain.logic.supportsAdvanceOrders
import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.LocationEntryPoint

/**
 * Resolves the [RestaurantAvailability] for a restaurant given its current state.
 */
object RestaurantAvailabilityResolver {

  fun resolveAvailability(
    compactRestaurant: CompactRestaurant,
    isPrivate: Boolean,
    entryPoint: LocationEntryPoint?,
  ): RestaurantAvailability {
    // A null isAvailable or isCurrentlyOpen counts as false, so a restaurant with unknown
    // availability resolves to UNAVAILABLE.
    val computed = computeAvailability(
      isAvailable = compactRestaurant.isAvailable ?: false,
      isOpen = compactRestaurant.isCurrentlyOpen ?: false,
      isPrivate = isPrivate,
      isReservationSupported = compactRestaurant.isReservationSupported,
      entryPoint = entryPoint,
      acceptsOrdersBeforeOpening = compactRestaurant.supportsAdvanceOrders(),
    )
    return computed
  }

  /**
   * The first matching branch wins. A restaurant that is both unavailable and closed is
   * UNAVAILABLE, and a closed one reached from RESERVATION without reservation support is
   * RESERVATION_UNSUPPORTED, not CLOSED.
   */
  private fun computeAvailability(
    isAvailable: Boolean,
    isOpen: Boolean,
    isPrivate: Boolean,
    isReservationSupported: Boolean,
    entryPoint: LocationEntryPoint?,
    acceptsOrdersBeforeOpening: Boolean
  ): RestaurantAvailability = when {
    !isAvailable -> RestaurantAvailability.UNAVAILABLE
    entryPoint==LocationEntryPoint.RESERVATION && !isReservationSupported -> RestaurantAvailability.RESERVATION_UNSUPPORTED
    !isOpen -> RestaurantAvailability.CLOSED
    isPrivate -> RestaurantAvailability.PRIVATE
    else -> when {
      // Reached only when open and not private. A null entry point matches neither entry-point
      // check and ends as OPEN.
      entryPoint == LocationEntryPoint.HANDOFF && !acceptsOrdersBeforeOpening -> RestaurantAvailability.ADVANCE_UNSUPPORTED
      else -> RestaurantAvailability.OPEN
    }
  }

}
