/*
 * Keeps a selected reservation time and the list it is chosen from, exposing both for data binding
 * and LiveData. The list stays null until setAvailableTimes is called. Index lookups and selection
 * by index fall back to 0 or an empty string while it is null.
 */
package reservation.ui

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.viewmodel.BaseAuthViewModel
import livedata.SingleLiveEvent

class TimePreferenceViewModel(application: Application) : BaseAuthViewModel(application) {

    private val selectedTime: ObservableField<String>
    /**
     * Null means no times have been supplied yet.
     */
    private val availableTimes = MutableLiveData<List<String>?>(null)
    private val selectedTimeLabel: LiveData<String> = SingleLiveEvent<String>()

    init {
        selectedTime = ObservableField("")
    }

    fun closeScreen() {
        finishWithResult()
    }

    /**
     * Returns 0 when there is no list, and -1 when the selected time is not in the list.
     */
    fun getSelectedTimeIndex(): Int {
        if (availableTimes.value != null) {
            return availableTimes.value!!.indexOf(selectedTime.get())
        }
        return 0
    }


    fun getSelectedTime(): ObservableField<String> {
        return selectedTime
    }

    fun getSelectedTimeLabel(): LiveData<String> {
        return selectedTimeLabel
    }

    fun getAvailableTimes(): MutableLiveData<List<String>?> {
        return availableTimes
    }
    fun setSelectedTime(value: String) {
        selectedTime.set(value)
    }

    fun setSelectedTimeLabel(value : String) {
        // postValue delivers the label on the main thread later, so it can be called from any
        // thread.
        selectedTimeLabel.postValue(value)
    }
    fun setAvailableTimes(preferTimes: List<String>?) {
        availableTimes.value = preferTimes
    }

    fun selectTime(index: Int) {
        // Without a list the selection becomes an empty string. With a list, an index out of range
        // throws.
        selectedTime.set(if (availableTimes.value != null) availableTimes.value!![index] else "")
    }
}
