package app.reservation.picker

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import app.auth.viewmodel.BaseAuthViewModel
import livedata.SingleLiveEvent

class OccasionPickerViewModel(app: Application) : BaseAuthViewModel(app) {

    private val occasionOptions = arrayOf("None", "Birthday", "Anniversary", "Graduation", "Other")
    /**
     * The default "None" is occasionOptions[0], so getSelectedIndex() starts at 0.
     */
    private val selectedOccasion = ObservableField<String>("None")
    private val occasionText: LiveData<String> = SingleLiveEvent<String>()

    fun close() {
        navigateBack()
    }

    /**
     * Returns -1 when setSelectedOccasion stored a value that is not one of the options.
     */
    fun getSelectedIndex(): Int = occasionOptions.indexOf(selectedOccasion.get())

    fun getSelectedOccasion() = selectedOccasion

    fun getOccasionText() = occasionText

    fun getOccasionOptions() = occasionOptions

    fun setSelectedOccasion(value: String) {
        selectedOccasion.set(value)
    }

    fun setOccasionText(value: String) {
        occasionText.postValue(value)
    }

    fun selectOccasion(index: Int) {
        // index must be 0..4, or the array access throws ArrayIndexOutOfBoundsException.
        selectedOccasion.set(occasionOptions[index])
    }

    // What the waitlist's occasion picker screen calls: its wheel's labels, the index turned to, and the result.
    fun getPickerValues() = occasionOptions

    fun setSelectedIndex(index: Int) = selectOccasion(index)

    fun getSelectedValue(): String? = selectedOccasion.get()

    /** The form's occasion; one not listed, or none ("null"), selects the first option. */
    fun setInitialSelection(value: String) {
        setSelectedOccasion(value)
        if (getSelectedIndex() < 0) selectOccasion(0)
    }

    fun getPickerSelectionResult() = occasionText

    /** The result is a single event, so no value is left to replay. */
    fun clearPickerSelectionResult() = Unit

    fun getNavigationEvent() = navigationEvents

    /** Confirming hands the occasion on and goes back to the form. */
    fun setObservableSpecialOccasionNavigationEvent() {
        setOccasionText(selectedOccasion.get().orEmpty())
        close()
    }
}
