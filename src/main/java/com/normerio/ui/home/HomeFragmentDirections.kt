/*
 * Builds the NavDirections for the home screen's navigation actions. Each function pairs an action
 * id from R with a Bundle holding its arguments under the keys the destination reads.
 */
package com.normerio.ui.home

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.normerio.R
import com.normerio.domain.model.LocationEntryPoint

/** The home screen's actions and their arguments. */
object HomeFragmentDirections {
    /**
     * Actions without arguments get a new empty Bundle each time.
     */
    private data class Action(override val actionId: Int, override val arguments: Bundle = Bundle()) : NavDirections

    fun actionToWebView(url: String): NavDirections = Action(R.id.action_home_to_web_view, bundleOf("url" to url))

    fun actionToMenuItem(productId: Long): NavDirections = Action(R.id.action_home_to_menu_item, bundleOf("productId" to productId))

    fun actionToHome(): NavDirections = Action(R.id.action_global_home)

    /**
     * restaurantId may be null and is stored as null. orderRef and fromCheckout are the keys
     * ConfirmationArguments.from reads back.
     */
    fun actionToOrderStatus(orderRef: String, isEnhancedCurbside: Boolean, restaurantId: Long?, fromCheckout: Boolean): NavDirections =
        Action(
            R.id.action_home_to_order_status,
            bundleOf("orderRef" to orderRef, "isEnhancedCurbside" to isEnhancedCurbside, "restaurantId" to restaurantId, "fromCheckout" to fromCheckout),
        )

    fun actionToOpenTableReservation(): NavDirections = Action(R.id.action_home_to_open_table_reservation)

    fun actionToReservationDetails(): NavDirections = Action(R.id.action_home_to_reservation_details)

    fun actionToTips(): NavDirections = Action(R.id.action_home_to_tips)

    /**
     * LocationsFragment reads this key back with getSerializable.
     */
    fun actionToLocationSearch(entryPoint: LocationEntryPoint): NavDirections =
        Action(R.id.action_home_to_location_search, bundleOf("entryPoint" to entryPoint))
}
