/*
 * Exposes the staged OpenTable reservation's details to a screen and offers calling the restaurant
 * and opening the location screen. Every property reads the manager's current staged reservation
 * when accessed, so updates appear on the next read.
 */
package reservation.ui

import android.app.Application
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.domain.model.LocationEntryPoint
import com.normerio.manager.OpenTableManager
import navigation.NavigationCommand

class ReservationDetailsViewModel(application: Application, private val openTableManager: OpenTableManager) : BaseAuthViewModel(application) {

    private val restaurantTelephone: String
        /**
         * A missing telephone number becomes an empty string before it is passed to callPhone.
         */
        private get() = openTableManager.stagingReservation.value.restaurantTelephone ?: ""

    val firstName: String
        get() = openTableManager.stagingReservation.value.firstName


    val lastName: String
        get() = openTableManager.stagingReservation.value.lastName

    val reservationDate: String
        get() = openTableManager.stagingReservation.value.reservationDate

    val restaurantAddress: String
        get() = openTableManager.stagingReservation.value.restaurantAddress

    val restaurantName: String
        get() = openTableManager.stagingReservation.value.restaurantName

    fun callRestaurant() {
        callPhone(restaurantTelephone)
    }

    fun navigateToLocation() {
        // The RESERVATION entry point is sent as the action's argument, and the action is wrapped
        // in an OpenUrl command for the base class to navigate.
        val action = LocationNavDirections.createAction(LocationEntryPoint.RESERVATION)
        navigate(NavigationCommand.OpenUrl(action))
    }
}
