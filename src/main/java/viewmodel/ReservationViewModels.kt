/*
 * Two view models over the reservation held by the shared ReservationManager. The confirmation one
 * only copies that reservation into its own LiveData. The details one copies it and its four
 * contact fields into editable LiveData. On save it checks the fields and sends an edited copy
 * through modifyWaitlist, moving to the confirmation only when that call succeeds. Both expose the
 * base class's navigationEvents through events().
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import app.auth.viewmodel.BaseAuthViewModel
import app.reservation.picker.ValidatedInputViewModel
import com.normerio.R
import com.normerio.domain.model.reservation.Reservation
import com.normerio.manager.ReservationManager
import com.normerio.network.retrofit.ApiResult
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import navigation.NavigationCommand

/** The reservation just saved, shown over the looping video; back goes home. */
class ReservationConfirmationViewModel(
    app: Application,
    private val reservationManager: ReservationManager
) : BaseAuthViewModel(app) {
    val reservation = MutableLiveData<Reservation?>()

    fun initialize() {
        // This is a one-time read of the manager's current value, not an observation, so a later
        // change reaches the screen only when initialize runs again.
        reservation.value = reservationManager.reservation.value
    }

    /**
     * Each resume reads the reservation again, so the screen shows whatever the manager holds by
     * then.
     */
    fun onScreenResumed() = initialize()

    fun events() = navigationEvents

    fun onBackPressed() = navigateToHome()
}

/**
 * The current reservation's contact details, edited and saved to the reservation back end.
 * Saving checks both names and a 10-digit phone first; back asks before leaving.
 */
class ReservationDetailsViewModel(
    app: Application,
    private val reservationManager: ReservationManager
) : BaseAuthViewModel(app) {
    val reservation = MutableLiveData<Reservation?>()
    val firstName = MutableLiveData("")
    val lastName = MutableLiveData("")
    val phone = MutableLiveData("")
    val email = MutableLiveData("")
    private val inputDialog = SingleLiveEvent<ValidatedInputViewModel?>()
    private val saveResult = SingleLiveEvent<Boolean>()
    private val validationResult = SingleLiveEvent<Boolean>()

    fun events() = navigationEvents
    fun inputDialog(): LiveData<ValidatedInputViewModel?> = inputDialog
    fun saveResult(): LiveData<Boolean> = saveResult
    fun validationResult(): LiveData<Boolean> = validationResult

    /** Nothing to do: the fragment reloads the details with refreshDetails right after. */
    fun onScreenResumed() = Unit

    /**
     * Any unsaved edits are overwritten with the stored values; with no reservation all four
     * fields become empty strings.
     */
    fun refreshDetails() {
        val current = reservationManager.reservation.value
        reservation.value = current
        firstName.value = current?.firstName.orEmpty()
        lastName.value = current?.lastName.orEmpty()
        phone.value = current?.mobileNumber.orEmpty()
        email.value = current?.email.orEmpty()
    }

    /** Asks before leaving; confirming with the field filled in goes back. */
    fun onBackPressed() {
        inputDialog.value = ValidatedInputViewModel({ navigateBack() }, { appContext })
    }

    fun save() {
        // Without a loaded reservation, save stops here and emits no validation result.
        val current = reservation.value ?: return
        // Only digits are counted, so "(555) 123-4567" has 10 digits and passes, while "555-1234"
        // fails.
        val valid = !firstName.value.isNullOrBlank() && !lastName.value.isNullOrBlank() &&
            phone.value.orEmpty().count(Char::isDigit) == 10
        // The result is emitted for both outcomes, before any network call.
        validationResult.value = valid
        if (!valid) return
        val edited = current.copy(
            firstName = firstName.value.orEmpty(), lastName = lastName.value.orEmpty(),
            mobileNumber = phone.value, email = email.value?.takeIf { it.isNotBlank() }
        )
        viewModelScope.launch {
            val result = reservationManager.modifyWaitlist(edited)
            // Any Failure result reports false, and the screen stays where it is.
            saveResult.value = result is ApiResult.Success
            if (result is ApiResult.Success) {
                navigate(NavigationCommand.To(ActionOnlyNavDirections(R.id.action_reservation_confirmation)))
            }
        }
    }
}
