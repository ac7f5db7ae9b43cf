package app.reservation.picker

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.R
import livedata.SingleLiveEvent

class PartySizePickerViewModel(app: Application) : BaseAuthViewModel(app) {

    private val partySizeOptions = arrayOf(
        "2 guests", "3 guests", "4 guests", "5 guests", "6 guests"
    )
    /**
     * The starting text comes from a quantity string for 2. getSelectedIndex() finds it only if
     * that text equals an entry of partySizeOptions exactly.
     */
    private val selectedPartySize = ObservableField<String>(appContext.resources.getQuantityString(R.plurals.reservation_guests, 2, 2))
    private val partySizeText: LiveData<String> = SingleLiveEvent<String>()

    fun close() {
        navigateBack()
    }

    fun getSelectedIndex(): Int = partySizeOptions.indexOf(selectedPartySize.get())

    fun getSelectedPartySize() = selectedPartySize

    fun getPartySizeText() = partySizeText

    fun getPartySizeOptions() = partySizeOptions

    fun setSelectedPartySize(value: String) {
        // Appends the suffix, for example "4" becomes "4 guests", so the value can match
        // partySizeOptions.
        selectedPartySize.set("$value guests")
    }

    fun setPartySizeText(value: String) {
        // Strips the suffix, for example "4 guests" becomes "4".
        partySizeText.postValue(value.replace(" guests", ""))
    }

    fun selectPartySize(index: Int) {
        // index must be 0..4, covering 2 to 6 guests.
        selectedPartySize.set(partySizeOptions[index])
    }

    // What the waitlist's party-size picker screen calls: its wheel's labels, the index turned to, and the result.
    fun getPickerValues() = partySizeOptions

    fun setSelectedIndex(index: Int) = selectPartySize(index)

    fun getSelectedValue(): String? = selectedPartySize.get()

    /** The form's party size, such as "4"; one not listed, or none ("null"), selects the first option. */
    fun setInitialSelection(value: String) {
        setSelectedPartySize(value)
        if (getSelectedIndex() < 0) selectPartySize(0)
    }

    fun getPickerSelectionResult() = partySizeText

    /** The result is a single event, so no value is left to replay. */
    fun clearPickerSelectionResult() = Unit

    fun getNavigationEvent() = navigationEvents

    /** Confirming hands the party size on without its suffix and goes back to the form. */
    fun setObservablePartySizeNavigationEvent() {
        setPartySizeText(selectedPartySize.get().orEmpty())
        close()
    }
}
