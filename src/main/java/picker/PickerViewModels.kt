package picker

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.domain.model.loyalty.TimeSlots
import com.normerio.domain.model.reservation.PickerType
import livedata.SingleLiveEvent

/** What a picker screen shows above its wheel, and its confirm button. */
data class PickerUiState(
    val selectionTitle: String?,
    val addressName: String?,
    val storeNumber: String?,
    val typeSelection: PickerType?,
    val onButtonClick: () -> Unit,
    val viewModel: BaseAuthViewModel? = null,
    val selectedValue: String? = null,
    val selectedTimeObservable: ObservableField<String>? = null
)

/** A wheel over the restaurant's time slots; confirming sends the chosen slot as the result. */
class TimeSlotsViewModel(app: Application) : BaseAuthViewModel(app) {
    val timeSlots = MutableLiveData<TimeSlots?>()
    var selectedIndex = 0
        private set
    val selectedTimeObservable = ObservableField<String>()
    val navigationEvent: LiveData<String> = SingleLiveEvent()
    val waitlistNavigation get() = navigationEvents

    fun setTimeSlots(slots: TimeSlots?) { timeSlots.value = slots }

    fun setSelectionPickerValue(value: String) {
        selectedIndex = timeSlots.value?.times?.indexOf(value)?.coerceAtLeast(0) ?: 0
        selectedTimeObservable.set(timeSlots.value?.times?.getOrNull(selectedIndex))
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        selectedTimeObservable.set(timeSlots.value?.times?.getOrNull(index))
    }

    fun setObservableTimeSlotsNavigationEvent() {
        timeSlots.value?.times?.getOrNull(selectedIndex)?.let { navigationEvent.setLiveValue(it) }
        navigateBack()
    }

    /** The result is a single event, so no value is left to replay. */
    fun clearNavigationEvent() = Unit
}
