/*
 * Presents a summary of the staged OpenTable reservation and navigates to main. formattedDate and
 * partySizeLabel are computed once in the constructor. partySize, areaName and
 * isMultipleSeatingArea read the manager on every access.
 */
package reservation.ui

import android.app.Application
import app.auth.viewmodel.BaseAuthViewModel
import app.dining.DiningArea
import com.normerio.R
import com.normerio.domain.logic.formatDateReservationOpenTable
import com.normerio.domain.logic.toCustomLocalDateTime
import com.normerio.domain.model.reservation.Reservation
import com.normerio.manager.OpenTableManager
import navigation.NavigationCommand

class ReservationSummaryViewModel(application: Application, private val openTableManager: OpenTableManager) : BaseAuthViewModel(application) {
    /**
     * It can use the stagingReservation getter declared below because openTableManager is a
     * constructor property and is already set when initializers run.
     */
    val formattedDate: String = formatDateReservationOpenTable(toCustomLocalDateTime(this.stagingReservation.reservationDate))
    private val partySizeLabel: String = this.getFormattedString(R.string.summary_reservation_party_size, this.stagingReservation.partySize)
    val partySize: String
        get() { return this.stagingReservation.partySize }

    val isMultipleSeatingArea: Boolean
        get() {
            val registrationResult = openTableManager.availableTimesSlots.value
            // A missing slot result or missing metadata counts as a single seating area.
            return registrationResult?.metadata?.multipleSeatingArea ?: false
        }

    val stagingReservation: Reservation
        get() = openTableManager.stagingReservation.value

    val areaName: String
        get() {
            // The reservation's area text is mapped to a DiningArea, and that area's localized
            // description is returned.
            val area = DiningArea.fromName(stagingReservation.area)
            return getStringResource(area.descriptionResId)
        }

    fun getPartySizeLabel(): String = partySizeLabel

    fun navigateToMain() {
        val action = ReservationSummaryDirections.createAction()
        navigate(NavigationCommand.OpenUrl(action))
    }
}
