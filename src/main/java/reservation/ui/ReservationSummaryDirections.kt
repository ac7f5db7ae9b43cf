/*
 * Creates the argument-free navigation action leading from reservation details to main.
 */
package reservation.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.normerio.R

class ReservationSummaryDirections private constructor() {

    companion object {
        fun createAction(): NavDirections = ActionOnlyNavDirections(R.id.action_reservation_details_to_main)
    }
}
