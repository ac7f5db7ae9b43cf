package reservation

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.domain.model.reservation.PickerType
import livedata.SingleLiveEvent

/** What a special-reservation picker screen shows: the restaurant and, on confirm, the chosen label goes to onItemSelected. */
data class SpecialReservationUiState(
    val storeName: String?,
    val address: String?,
    val phoneNumber: String?,
    val typeSelectionPicker: PickerType?,
    val onItemSelected: (String) -> Unit,
    val partySizeSelectionViewModel: PartySizeSelectionViewModel? = null,
    val observableNavigationEvent: MutableLiveData<String>,
    val isSubmitEnabled: MutableLiveData<Boolean>,
)

/**
 * A special-reservation picker (date, party size, time): the labels on the wheel, the one shown first,
 * and the chosen one. A chosen label goes out once through pickerSelectionEvent; an empty one (back) does not.
 */
abstract class SpecialPickerViewModel(app: Application) : BaseAuthViewModel(app) {
    protected var pickerValues: List<String> = emptyList()
    protected var pickerValue = ""
    protected var pickerIndex = -1
    val displayedValues: Array<String> get() = pickerValues.toTypedArray()
    /** The index turned to, else the first value's index, else 0. */
    protected val currentIndex get() = if (pickerIndex >= 0) pickerIndex else pickerValues.indexOf(pickerValue).coerceAtLeast(0)
    val isSubmitEnabled = MutableLiveData(true)
    val pickerSelectionEvent = SingleLiveEvent<String>()
    val backNavigationEvent get() = navigationEvents

    protected fun select(event: MutableLiveData<String>, value: String) {
        event.value = value
        if (value.isNotEmpty()) pickerSelectionEvent.value = value
    }

    /** The result is handed over (or there is none): the picker closes. */
    fun onNavigationHandled() = navigateBack()
}

class DateSelectionViewModel(app: Application) : SpecialPickerViewModel(app) {
    var selectedValue: String get() = pickerValue; set(value) { pickerValue = value }
    var values: List<String> get() = pickerValues; set(value) { pickerValues = value }
    var selectedIndex: Int get() = currentIndex; set(value) { pickerIndex = value }
    val observableDateNavigationEvent = MutableLiveData<String>()

    fun setObservableDateNavigationEvent(value: String) = select(observableDateNavigationEvent, value)
}

class PartySizeSelectionViewModel(app: Application) : SpecialPickerViewModel(app) {
    val selectedIndex get() = currentIndex
    val observablePartySizeNavigationEvent = MutableLiveData<String>()

    fun setSelectedValue(value: String) { pickerValue = value }
    fun setValues(value: List<String>) { pickerValues = value }
    fun setSelectedIndex(value: Int) { pickerIndex = value }
    fun setObservablePartySizeNavigationEvent(value: String) = select(observablePartySizeNavigationEvent, value)
}
