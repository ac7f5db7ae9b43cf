/*
 * Publishes a restaurant into the basket manager's state. Its calendar is first taken from the
 * manager's current basketRestaurantCalendar. Then the restaurant, its base address, its open-now
 * flag and its name each go through updateValue.
 */
package com.normerio.services.basket

import com.normerio.manager.BasketManagerImpl
import com.normerio.domain.logic.getBaseAddress
import com.normerio.domain.model.Restaurant

internal class BasketRestaurantUpdater(
    private val manager: BasketManagerImpl,
) : (Restaurant) -> Unit {
    override fun invoke(restaurant: Restaurant) {
        // The calendar is assigned before publishing, so the published restaurant already carries
        // it.
        restaurant.calendars = manager.basketRestaurantCalendar.value
        manager.updateValue(manager.basketRestaurant, restaurant)
        manager.updateValue(manager.basketRestaurantAddress, getBaseAddress(restaurant))
        manager.updateValue(manager.isBasketRestaurantOpenNow, restaurant.isCurrentlyOpen)
        manager.updateValue(manager.basketRestaurantName, restaurant.name)
    }
}
