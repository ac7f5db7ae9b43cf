/*
 * Keeps the waitlist form's values in the view model while the screen goes to the pickers and
 * back. openPicker records which picker was opened last, and onPickerSelected uses it to send the
 * returned value to the right field. Time slots are fetched again for each party size.
 * navigateToTimeSlotsPicker waits for the latest fetch before opening its picker. submit checks
 * the form and builds a Reservation for today, then joins the waitlist. Failures store their
 * message in errorMessage and raise hasBackError.
 */
package viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import app.auth.viewmodel.BaseAuthViewModel
import app.reservation.picker.ReservationDirections
import com.normerio.MainViewModel
import com.normerio.R
import com.normerio.domain.logic.toConceptIdByExtRef
import com.normerio.domain.logic.toUnitIdByExtRef
import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.loyalty.TimeSlots
import com.normerio.domain.model.reservation.PickerSelectionDetails
import com.normerio.domain.model.reservation.PickerType
import com.normerio.domain.model.reservation.Reservation
import com.normerio.manager.ReservationManager
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onError
import com.normerio.network.retrofit.onSuccess
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.NavigationCommand

/**
 * The waitlist form: party size, time slot and occasion come from the picker screens, then the
 * contact details; submitting puts the party on the restaurant's waitlist.
 */
class GetOnTheListViewModel(
    app: Application,
    private val shared: MainViewModel,
    private val reservationManager: ReservationManager
) : BaseAuthViewModel(app) {
    private var restaurant: CompactRestaurant? = null
    /** The picker last opened, which the next picker result belongs to. */
    var openPicker: PickerType? = null
        private set

    val availableTimeSlots = MutableLiveData<TimeSlots?>()
    val partySize = MutableLiveData<String?>()
    val timeSlot = MutableLiveData<String?>()
    val occasion = MutableLiveData<String?>()
    val firstName = MutableLiveData("")
    val lastName = MutableLiveData("")
    val phone = MutableLiveData("")
    val email = MutableLiveData("")
    val errorPartySize = MutableLiveData(false)
    val errorName = MutableLiveData(false)
    val errorPhone = MutableLiveData(false)
    val hasBackError = MutableLiveData(false)
    var errorMessage: String? = null
        private set
    private var slotsFetch: Job? = null
    val navigateTo: LiveData<NavigationCommand> get() = navigationEvents

    fun setSelectedRestaurantData(restaurant: CompactRestaurant) {
        this.restaurant = restaurant
    }

    /** The entry being modified fills the form once, before any picker has opened (the view is recreated on each return from one). */
    fun fillFrom(entry: Reservation) {
        // Once any picker has opened, later calls leave the form alone, so values picked or typed
        // since then are kept. The time slot is never taken from the entry.
        if (openPicker != null) return
        firstName.value = entry.firstName
        lastName.value = entry.lastName
        phone.value = entry.mobileNumber.orEmpty()
        email.value = entry.email.orEmpty()
        partySize.value = entry.partySize
        occasion.value = entry.specialOccasion
    }

    /** The slots for the chosen party size (2 until one is chosen); none is the "noTimeSlots" error. */
    fun getTimeSlots(then: () -> Unit = ::navigateToPartySizePicker) {
        val extRef = restaurant?.extRef.orEmpty()
        // Only the newest job is kept. A fetch already running is not cancelled, and
        // navigateToTimeSlotsPicker waits only for the newest one.
        slotsFetch = viewModelScope.launch {
            shared.showLoading()
            // With no party size chosen yet, the slots for 2 guests are requested.
            reservationManager.getTimeSlots(extRef.toConceptIdByExtRef(), extRef.toUnitIdByExtRef(), partySize.value?.toInt() ?: 2)
                .onSuccess {
                    // A null or empty list keeps the previous availableTimeSlots and skips then().
                    if (it.times.isNullOrEmpty()) showError("noTimeSlots") else {
                        availableTimeSlots.value = it
                        // A slot no longer offered is cleared. For example, "7:30" chosen for 2
                        // guests but missing from the list for 6 guests leaves timeSlot null.
                        if (timeSlot.value !in it.times) timeSlot.value = null
                        // By default this opens the party-size picker; onPartySizeSelected passes
                        // an empty lambda so the form stays shown.
                        then()
                    }
                }
                .onError { showError(it.message) }
            // The loading indicator is hidden after either outcome has been handled.
            shared.hideLoading()
        }
    }

    private fun showError(message: String?) {
        // The message is stored before the flag is raised, so an observer of hasBackError reads
        // the new message.
        errorMessage = message
        hasBackError.value = true
    }

    fun dismissError() {
        // Only the flag is cleared; errorMessage keeps its last value.
        hasBackError.value = false
    }

    fun hideLoading() = shared.hideLoading()

    fun navigateToRestaurantSearch() = shared.openLocations()

    fun cancelSession() = navigateBack()

    /**
     * The loaded slots are null until the first fetch succeeds.
     */
    private fun details(type: PickerType, value: String?) =
        PickerSelectionDetails(restaurant?.storeName, restaurant?.streetAddress, restaurant?.telephone, type, value, availableTimeSlots.value)

    fun navigateToPartySizePicker() {
        openPicker = PickerType.PARTY_SIZE
        navigate(NavigationCommand.To(ReservationDirections.partySizeSelectionAction(details(PickerType.PARTY_SIZE, partySize.value))))
    }

    /** Opens once the slots for the party size just chosen have come. */
    fun navigateToTimeSlotsPicker() {
        // openPicker is set before the wait, so a later picker result goes to timeSlot.
        openPicker = PickerType.TIME_SLOTS
        viewModelScope.launch {
            // join returns at once when no fetch has started or the last one has finished.
            // Navigation happens even if that fetch failed, and the screen then shows the slots
            // loaded before.
            slotsFetch?.join()
            navigate(NavigationCommand.To(ReservationDirections.timeSlotsSelectionAction(details(PickerType.TIME_SLOTS, timeSlot.value))))
        }
    }

    fun navigateToOccasionPicker() {
        openPicker = PickerType.SPECIAL_OCCASION
        navigate(NavigationCommand.To(ReservationDirections.specialOccasionSelectionAction(details(PickerType.SPECIAL_OCCASION, occasion.value))))
    }

    /** A picker's result goes to the value of the picker it came from. */
    fun onPickerSelected(value: String) = when (openPicker) {
        // Both PARTY_SIZE and a null openPicker fall to the else branch, which treats the value as
        // a party size.
        PickerType.TIME_SLOTS -> timeSlot.value = value
        PickerType.SPECIAL_OCCASION -> occasion.value = value
        else -> onPartySizeSelected(value)
    }

    /** A new party size changes the slots the restaurant has for it. */
    fun onPartySizeSelected(value: String) {
        partySize.value = value
        errorPartySize.value = false
        // The slots are fetched again for the new size without reopening the party-size picker.
        getTimeSlots(then = {})
    }

    /** Checks the form (party size, both names, a 10-digit phone), then joins the waitlist. */
    fun submit() {
        // All three error flags are set before the restaurant check, so the errors show even when
        // no restaurant is set. In that case submit then stops without a message.
        errorPartySize.value = partySize.value == null
        errorName.value = firstName.value.isNullOrBlank() || lastName.value.isNullOrBlank()
        errorPhone.value = phone.value.orEmpty().count(Char::isDigit) != 10
        val restaurant = restaurant ?: return
        if (errorPartySize.value == true || errorName.value == true || errorPhone.value == true) return
        val extRef = restaurant.extRef.orEmpty()
        // reservationDate is today's ISO date, plus "T" and the slot text when a slot is chosen.
        // For example, date D and slot "18:30" give "DT18:30". The phone is sent as typed, and a
        // blank e-mail is sent as null.
        val entry = Reservation(
            conceptId = extRef.toConceptIdByExtRef(), unitId = extRef.toUnitIdByExtRef(),
            firstName = firstName.value!!.trim(), lastName = lastName.value!!.trim(),
            mobileNumber = phone.value, email = email.value?.takeIf { it.isNotBlank() },
            partySize = partySize.value!!, specialOccasion = occasion.value,
            reservationDate = LocalDate.now().toString() + timeSlot.value?.let { "T$it" }.orEmpty(),
            restaurantName = restaurant.storeName.orEmpty(), restaurantAddress = restaurant.streetAddress.orEmpty(),
            restaurantTelephone = restaurant.telephone, isTWS = true
        )
        viewModelScope.launch {
            shared.showLoading()
            // A failure goes through showError, the same path as a failed slot fetch.
            when (val result = reservationManager.joinWaitlist(entry)) {
                is ApiResult.Success -> navigate(NavigationCommand.To(ActionOnlyNavDirections(R.id.action_waitlist_confirmation)))
                is ApiResult.Failure -> showError(result.message)
            }
            shared.hideLoading()
        }
    }
}
