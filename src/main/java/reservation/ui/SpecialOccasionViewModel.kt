/*
 * Lets the user pick a special occasion from a fixed list and writes the chosen value into the
 * staged OpenTable reservation. The observable selection starts at "None". saveOccasion stores the
 * value it receives, which does not have to be the current selection.
 */
package reservation.ui

import android.app.Application
import androidx.databinding.ObservableField
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.domain.model.reservation.Reservation
import com.normerio.manager.OpenTableManager

class SpecialOccasionViewModel(application: Application, private val openTableManager: OpenTableManager) : BaseAuthViewModel(application) {
    private val _occasions = arrayOf("None", "Birthday", "Anniversary", "Graduation", "Other")
    private val _selectedOccasion = ObservableField("None")

    /**
     * Returns -1 if the selection was set through setSelectedOccasion to text that is not in the
     * list.
     */
    val selectedOccasionIndex
        get() = _occasions.indexOf(_selectedOccasion.get())
    val selectedOccasion: ObservableField<String>
        get() = _selectedOccasion
    val occasions: Array<String>
        get() = _occasions

    fun setSelectedOccasion(value: String) {
        _selectedOccasion.set(value)
    }

    fun saveOccasion(selectedValue: String) {
        val reservation: Reservation = openTableManager.stagingReservation.value
        // The reservation is copied with the new occasion and handed back to the manager. The
        // screen is then finished.
        val updatedReservationData = reservation.copy(occasion = selectedValue)
        openTableManager.updateReservation(updatedReservationData)
        this.finishWithResult()
    }

    fun selectOccasion(index: Int) {
        // An index outside 0..4 throws.
        _selectedOccasion.set(_occasions[index])
    }
}
