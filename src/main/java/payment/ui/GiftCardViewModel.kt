/*
 * Drives a gift card entry form with card number and PIN inputs, their field errors, and a submit
 * flow that checks the card's balance through PaymentService. submitEnabled follows both inputs.
 * When both lengths pass, submitGiftCard either shows a duplicate-card modal for a card already in
 * flight or requests the balance on the IO dispatcher. The balance result then leads to
 * navigation, to a modal with both fields marked invalid, or to the shared failure handling.
 */
package payment.ui

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.R
import com.normerio.domain.logic.isGiftCardLengthValid
import com.normerio.domain.logic.isPinLengthValid
import com.normerio.domain.logic.isValidGiftCardBalance
import com.normerio.domain.model.Balance
import com.normerio.domain.model.ModalData
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onError
import com.normerio.network.retrofit.onSuccess
import com.normerio.services.PaymentService
import navigation.NavigationCommand
import livedata.SingleLiveEvent
import navigation.EventLiveData
import kotlinx.coroutines.launch
import validation.FieldValidation
import validation.toFieldValidation

class GiftCardViewModel(
    application: Application,
    private val paymentService: PaymentService
) : BaseAuthViewModel(application) {

    val cardNumberInput = MutableLiveData("")
    val pinInput = MutableLiveData("")

    /**
     * Exposed through distinctUntilChanged, so posting an equal FieldValidation again does not
     * notify observers.
     */
    val cardNumberError = MutableLiveData<FieldValidation>(FieldValidation.Valid).distinctUntilChanged()

    val pinError = MutableLiveData<FieldValidation>(FieldValidation.Valid).distinctUntilChanged()

    /**
     * Carries a field key, "cardNumber" or "pinNumber", rather than display text.
     */
    val errorMessages = SingleLiveEvent<String>()

    /**
     * onEntryStarted clears this so the entry-start event is sent once, until setFirstEntry(true)
     * arms it again.
     */
    private var isFirstEntry = true
    val submitEnabled = MediatorLiveData<Boolean>().apply {
        addSource(cardNumberInput) { updateSubmitEnabled() }
        addSource(pinInput) { updateSubmitEnabled() }
    }
    /**
     * True only when both the card number and the PIN pass their length checks; a change to either
     * input recomputes it.
     */
    private fun updateSubmitEnabled() {
        submitEnabled.value =
            cardNumberInput.value.isGiftCardLengthValid() &&
                    pinInput.value.isPinLengthValid()
    }
    private val completionEvents = EventLiveData<Unit>()
    fun getCompletionEvents() = completionEvents

    /**
     * Submit the gift card for validation.
     * If an error occurs an error message is produced via [errorMessages].
     * If it is valid a completion event is produced via [completionEvents].
     * Additionally the UI displays a modal dialog with an error message if the card is invalid
     */
    fun submitGiftCard() {
        validateCardNumber()
        validatePin()
        validateInputs()

        if (validateInputs()){
            // The completion event is set before the duplicate lookup, so it also fires for a
            // duplicate card.
            completionEvents.value = Unit
            // A card counts as a duplicate only when both its number and its PIN match an
            // in-flight gift card.
            val activeCard = paymentService.inFlightGiftCards().value.firstOrNull {
                it.cardNumber == cardNumberInput.value!! && it.pin == pinInput.value!!
            }
            if (activeCard == null) {
                // The balance request runs on the IO dispatcher, and its result is handled there;
                // the loading flag is a main-thread value, so it is raised before.
                flagLoading()
                viewModelScope.launch(dispatcherProvider.io) {
                    handleBalanceResult(paymentService.retrieveGiftCardBalance(
                        cardNumberInput.value!!,
                        pinInput.value!!)
                    )
                }
            }
            else {
                showModal(duplicateCardModal)
                clearDialogs()
            }

        }
    }

    /**
     * Checks the card number first and stops at the first failure, so each call posts at most one
     * key; input that fails both checks posts only "cardNumber".
     */
    private fun validateInputs(): Boolean {
        if (!cardNumberInput.value.isGiftCardLengthValid()) {
            errorMessages.postValue("cardNumber")
            return false
        } else if (!pinInput.value.isPinLengthValid()) {
            errorMessages.postValue("pinNumber")
            return false
        }
        return true
    }

    private fun handleBalanceResult(apiResult: ApiResult<Balance>) {
        apiResult.onSuccess(::onBalanceSuccess)
            .onError(::onBalanceFailure)
    }

    private fun onBalanceSuccess(balance: Balance) {
        // A successful response with a valid balance records analytics and navigates with no
        // profile attached. A successful response with an invalid balance shows the zero-balance
        // modal, and an unsuccessful one shows the invalid-card modal; both error paths mark the
        // two fields invalid.
        if (balance.success) {
            if (balance.isValidGiftCardBalance()) {
                analyticsManager.submitGiftCardInfo()
                navigate(NavigationCommand.OpenUrl(AddGiftCardBalanceDirections.create()))
            }
            else {
                showModal(zeroBalanceModal)
                showMissingFieldErrors()
                clearDialogs()
            }
        }
        else {
            showModal(invalidCardModal)
            showMissingFieldErrors()
            clearDialogs()
        }
    }
    private fun onBalanceFailure(failure: ApiResult.Failure) {
        showFailure(failure)
    }
    fun disableSubmit(){
        submitEnabled.value = false
    }


    fun clearCardNumberError() {
        // Uses postValue, so observers see the cleared state on a later main-thread pass rather
        // than at once.
        cardNumberError.postValue(FieldValidation.Valid)
    }

    fun clearPinError() {
        pinError.postValue(FieldValidation.Valid)
    }

    fun onEntryStarted(){
        if (isFirstEntry){
            analyticsManager.giftCardEntryStartEvent()
            setFirstEntry(false)
        }
    }

    /**
     * These are initialized after the members above, but they are read only from methods that run
     * after construction.
     */
    private val zeroBalanceModal = ModalData(
        title = R.string.giftcard_zero_balance_error_title
    )
    private val invalidCardModal = ModalData(
        title = R.string.giftcard_invalid_number_error_title
    )
    private val duplicateCardModal = ModalData(
        title = R.string.giftcard_already_added_duplicate_title
    )

    fun validateCardNumber() {
        cardNumberError.postValue(
            cardNumberInput.value.isGiftCardLengthValid()
                .toFieldValidation(getStringResource(R.string.giftcard_invalid_number))
        )
    }

    fun validatePin() {
        pinError.postValue(
            pinInput.value.isPinLengthValid()
                .toFieldValidation(getStringResource(R.string.giftcard_invalid_pin))
        )
    }

    /**
     * Marks both fields invalid whatever the response said, and posts the "cardNumber" key.
     */
    private fun showMissingFieldErrors(){
        cardNumberError.postValue(FieldValidation.Invalid(getStringResource(R.string.giftcard_invalid_number)))
        pinError.postValue(FieldValidation.Invalid(getStringResource(R.string.giftcard_invalid_pin)))
        errorMessages.postValue("cardNumber")
    }
    fun setFirstEntry(incomingFlag: Boolean){
        isFirstEntry = incomingFlag
    }
}
