/*
 * Renames SpecialPickerViewModel's picker state and actions for the time screen. The getters read
 * the base class's state on every access, and the setters write it. The only state kept here is
 * timeNavigationEvent, which select fills.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import reservation.SpecialPickerViewModel

/** The special reservation's time picker: the event's times on the date chosen. */
class TimeSelectionSpecialReservationViewModel(app: Application) : SpecialPickerViewModel(app) {
    val choices get() = displayedValues
    val selectedIndex get() = currentIndex
    val timeNavigationEvent = MutableLiveData<String>()
    val pickerVisibility get() = isSubmitEnabled
    val events get() = navigationEvents

    fun setSelectedValue(value: String) { pickerValue = value }
    fun setValues(value: List<String>) { pickerValues = value }
    fun setSelectedIndex(value: Int) { pickerIndex = value }
    fun setObservableTimeNavigationEvent(value: String) = select(timeNavigationEvent, value)
    fun finishSelection() = onNavigationHandled()
}
