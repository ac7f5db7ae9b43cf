package viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.MainViewModel
import com.normerio.R
import com.normerio.domain.logic.isEmailValid
import com.normerio.domain.model.AuthDestinationType
import com.normerio.domain.model.reservation.Reservation
import com.normerio.infrastructure.AuthEntryPoint
import com.normerio.manager.ReservationManager
import com.normerio.network.retrofit.ApiResult
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import navigation.NavigationCommand

/**
 * A guest's contact details for the waitlist entry or reservation under way (the one passed in, else
 * the flow's current one). Submitting puts them on it (modifies it with the flag) and goes on to
 * the confirmation; a guest may sign up instead and come back here.
 */
class ContactInfoViewModel(
    app: Application,
    private val shared: MainViewModel,
    private val reservationManager: ReservationManager,
) : BaseAuthViewModel(app) {
    private var reservation: Reservation? = null
    private var modify = false

    val firstName = MutableLiveData("")
    val lastName = MutableLiveData("")
    val phone = MutableLiveData("")
    val email = MutableLiveData("")
    val firstNameFocus = MutableLiveData(false)
    val lastNameFocus = MutableLiveData(false)
    val phoneFocus = MutableLiveData(false)
    val emailFocus = MutableLiveData(false)
    val phoneValid = MutableLiveData(false)
    val nameError = MutableLiveData(false)
    val phoneError = MutableLiveData(false)
    /** The field to focus: "first", "last", "phone" or "email". */
    val focusEvents = SingleLiveEvent<String>()
    val signUpEvents = SingleLiveEvent<Boolean>()
    val errorEvents = SingleLiveEvent<Boolean>()
    var errorCode: String? = null
        private set

    fun setReservation(reservation: Reservation) {
        this.reservation = reservation
    }

    fun setFlag(flag: Boolean) {
        modify = flag
    }

    fun setPhone(value: String) {
        phone.value = value
    }

    /** Another field has the focus: the name error stays until both names are filled. */
    fun onFocusChanged() {
        if (!firstName.value.isNullOrBlank() && !lastName.value.isNullOrBlank()) nameError.value = false
    }

    /** Empty fields take the entry's details. */
    fun refresh() {
        val entry = reservation ?: reservationManager.reservation.value ?: return
        if (firstName.value.isNullOrEmpty()) firstName.value = entry.firstName
        if (lastName.value.isNullOrEmpty()) lastName.value = entry.lastName
        if (phone.value.isNullOrEmpty()) phone.value = entry.mobileNumber.orEmpty()
        if (email.value.isNullOrEmpty()) email.value = entry.email.orEmpty()
    }

    fun report() = analyticsManager.errorEvent(errorMessage = errorCode)

    /** No time slots left: the entry is dropped and another restaurant chosen. */
    fun resetTimeSlots() {
        reservation = null
        reservationManager.setReservation(null)
        shared.openLocations()
    }

    fun clearSelection() {
        reservation = null
        reservationManager.setReservation(null)
        navigateToHome()
    }

    fun signUp() {
        signUpEvents.value = true
        launchSignUpOnResult({ refreshUserState() }, { _, _ -> }, AuthDestinationType.CONTACT_INFO_FRAGMENT, AuthEntryPoint.SIGN_UP_PAGE)
    }

    /** Both names and a 10-digit phone (the e-mail optional but valid), then the entry is saved. */
    fun submit() {
        val digits = phone.value.orEmpty().filter(Char::isDigit)
        val mail = email.value.orEmpty().trim()
        nameError.value = firstName.value.isNullOrBlank() || lastName.value.isNullOrBlank()
        phoneError.value = digits.length != 10
        when {
            firstName.value.isNullOrBlank() -> return focusEvents.setValue("first")
            lastName.value.isNullOrBlank() -> return focusEvents.setValue("last")
            digits.length != 10 -> return focusEvents.setValue("phone")
            mail.isNotEmpty() && !isEmailValid(mail) -> return focusEvents.setValue("email")
        }
        val entry = (reservation ?: reservationManager.reservation.value ?: return).copy(
            firstName = firstName.value!!.trim(), lastName = lastName.value!!.trim(),
            mobileNumber = digits, email = mail.ifEmpty { null },
        )
        viewModelScope.launch {
            shared.showLoading()
            val result = if (modify) reservationManager.modifyWaitlist(entry) else reservationManager.joinWaitlist(entry)
            shared.hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    analyticsManager.submitContactInfo()
                    navigate(NavigationCommand.To(ActionOnlyNavDirections(R.id.action_waitlist_confirmation)))
                }
                is ApiResult.Failure -> {
                    errorCode = result.message
                    errorEvents.value = true
                }
            }
        }
    }
}
