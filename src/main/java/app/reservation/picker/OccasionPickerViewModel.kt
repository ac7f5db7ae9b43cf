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
}
