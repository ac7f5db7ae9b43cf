/*
 * Holds a credit card entry form: each field's text, its validation result, and the full card
 * number kept apart from the displayed, possibly masked text. The view writes the input values and
 * calls the validate, clear, mask and format methods, and submitEnabled recomputes whenever an
 * input emits. submitCard builds a CreditCard from the stored number and the other inputs, leaves
 * it on PaymentService as the in-flight card, then navigates; a later instance reads that card
 * back to seed saveAsDefault.
 */
package payment.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.R
import com.normerio.domain.logic.isCardInfoValid
import com.normerio.domain.logic.isCvcValid
import com.normerio.domain.logic.isExpDateLengthValid
import com.normerio.domain.logic.isExpDateValid
import com.normerio.domain.logic.isZipCodeValid
import com.normerio.domain.model.CreditCard
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.services.NormerioUserAuthService
import com.normerio.services.PaymentService
import navigation.NavigationCommand
import androidx.lifecycle.map
import validation.FieldValidation
import validation.toFieldValidation

class CreditCardViewModel(
    application: Application,
    private val paymentService: PaymentService,
    private val sharedPrefs: NormerioSharedPrefs,
    private val normerioUserAuthService: NormerioUserAuthService
) : BaseAuthViewModel(application) {

    private val cardNumberError = MutableLiveData<FieldValidation>(FieldValidation.Valid)
    /**
     * Each error is written through its private MutableLiveData and exposed with
     * distinctUntilChanged, so setting the same FieldValidation twice notifies observers once.
     */
    val cardNumberErrorLive: LiveData<FieldValidation> = cardNumberError.distinctUntilChanged()

    private val expDateError = MutableLiveData<FieldValidation>(FieldValidation.Valid)
    val expDateErrorLive: LiveData<FieldValidation> = expDateError.distinctUntilChanged()

    private val cvcError = MutableLiveData<FieldValidation>(FieldValidation.Valid)
    val cvcErrorLive: LiveData<FieldValidation> = cvcError.distinctUntilChanged()

    private val zipError = MutableLiveData<FieldValidation>(FieldValidation.Valid)
    val zipErrorLive: LiveData<FieldValidation> = zipError.distinctUntilChanged()

    val cardNumberTouched = MutableLiveData<Boolean>()
    val cvcTouched = MutableLiveData<Boolean>()
    val expDateTouched = MutableLiveData<Boolean>()
    val zipTouched = MutableLiveData<Boolean>()




    private val isUserAuthorizedFlow = normerioUserAuthService.isUserAuthorizedFlow().asLiveData()
    /**
     * Maps the nullable auth flag to a plain Boolean, so a null state counts as not authorized.
     */
    val isAuthorized = isUserAuthorizedFlow.map{ it == true}

    /**
     * Read once at construction, and used only to seed saveAsDefault.
     */
    private val inFlightCard = paymentService.inFlightCreditCard

    val cardNumberInput = MutableLiveData("")
    val expirationInput = MutableLiveData("")
    val cvcInput = MutableLiveData("")
    val zipCodeInput = MutableLiveData("")
    /**
     * Full card number as typed, kept apart from cardNumberInput, which maskCardNumber and
     * formatCardNumber overwrite for display.
     */
    private var cardNumber: String? = ""
    /**
     * Keeps the default choice of a card already in flight, or starts as true when there is none.
     */
    val saveAsDefault = MutableLiveData(inFlightCard?.setDefault ?: true)
    /**
     * Splits the MM/YY text at the slash: "07/27" gives month 7 and year 27, and a null input
     * gives 0.
     */
    private val expMonth get() = expirationInput.value?.substringBefore("/")?.toInt() ?: 0
    private val expYear get() = expirationInput.value?.substringAfter("/")?.toInt() ?: 0

    /**
     * saveAsDefault plays no part in the validity check, but as a source it also triggers a
     * recompute; sources feed the mediator only while it has an active observer.
     */
    val submitEnabled = MediatorLiveData<Boolean>().apply {
        addSource(cardNumberInput) { updateSubmitEnabled() }
        addSource(expirationInput) { updateSubmitEnabled() }
        addSource(cvcInput) { updateSubmitEnabled() }
        addSource(zipCodeInput) { updateSubmitEnabled() }
        addSource(saveAsDefault) { updateSubmitEnabled() }
    }

    /**
     * Checks cardNumber, the stored full number, rather than cardNumberInput, which may hold the
     * masked text. A null field counts as invalid.
     */
    private fun updateSubmitEnabled() {
        val valid =
            cvcInput.value.isCvcValid() &&
                    cardNumber.isCardInfoValid() &&
                    zipCodeInput.value.isZipCodeValid() &&
                    expirationInput.value.let { date ->
                        date.isExpDateValid() && date.isExpDateLengthValid()
                    }
        submitEnabled.value = valid
    }

    private fun buildCreditCard(): CreditCard {
        // Drops the spaces that formatCardNumber inserts, so "4111 1111 1111 1111 " is sent as
        // sixteen digits.
        val cleanCardNumber = cardNumber?.filterNot { it.isWhitespace() } ?: ""
        return CreditCard(
            number = cleanCardNumber,
            cvc = cvcInput.value ?: "",
            expirationYear = expYear,
            expirationMonth = expMonth,
            zipCode = zipCodeInput.value ?: "",
            setDefault = saveAsDefault.value ?: false
        )
    }

    fun clearForm() {
        // The inputs are posted, so they change on a later main-thread pass, while cardNumber is
        // cleared at once; saveAsDefault and the error states are left as they are.
        cardNumberInput.postValue("")
        expirationInput.postValue("")
        cvcInput.postValue("")
        zipCodeInput.postValue("")
        cardNumber = ""
    }

    fun clearZipError() {
        zipError.value = FieldValidation.Valid
    }

    fun notifyEntryStarted() {
        // The start event fires only while none of the four touched values has been set, so it
        // stops once any of them is set.
        if (cardNumberTouched.value == null && zipTouched.value == null && expDateTouched.value == null && cvcTouched.value == null) {
            analyticsManager.creditCardEntryStartEvent()
        }
    }


    // keeps the full number in cardNumber and shows only its last four digits
    fun maskCardNumber() {
        // cardNumber takes the input even when it is invalid, but only a valid number is replaced
        // on screen: for "4111 1111 1111 1234" the field shows four mask characters then "1234".
        cardNumber = cardNumberInput.value
        if (cardNumber?.isCardInfoValid() == true) {
            cardNumber = cardNumberInput.value
            cardNumberInput.postValue("\u25cf".repeat(4) + cardNumber?.trim()?.takeLast(4))
        }
    }

    fun submitCard() {
        sharedPrefs.saveLastPaymentMethod("CREDIT_CARD")
        // Stored before navigating; a later CreditCardViewModel reads its setDefault back into
        // saveAsDefault.
        paymentService.inFlightCreditCard = buildCreditCard()
        analyticsManager.submitCreditCard()
        navigate(NavigationCommand.OpenUrl(CreditCardDirections.actionSubmitCreditCard()))
    }



    // shows the digits of cardNumber in groups of four
    fun formatCardNumber() {
        cardNumber?.let { number ->
            val formatted = when {

                // The regex matches any four characters and adds a space after each match, so
                // "4111111111111111" becomes "4111 1111 1111 1111 " with a trailing space; an
                // invalid number leaves the field as it is.
                number.isCardInfoValid() -> {
                    number
                        .filter { it.isDigit() }
                        .replace("....".toRegex(), "$0 ")
                }
                else -> null
            }
            if (formatted != null){
                cardNumberInput.value = formatted
            }
        }
    }

    //region (validation logic)
    fun validateCardNumber() {
        val isValid = cardNumberInput.value.isCardInfoValid()
        val message = isValid.toFieldValidation(getStringResource(R.string.payment_error_card))
        cardNumberError.value = message
    }

    fun validateCvc() {
        val isValid = cvcInput.value.isCvcValid()
        cvcError.value = isValid.toFieldValidation(getStringResource(R.string.payment_error_cvc))
    }

    fun validateExpiration() {
        val expDateValid = expirationInput.value.isExpDateValid()
        val expDateLengthValid = expirationInput.value.isExpDateLengthValid()

        // Both checks run on every call, and the field is valid only when the date and its length
        // both pass.
        val isValid = expDateLengthValid && expDateValid

        expDateError.value = isValid.toFieldValidation(getStringResource(R.string.payment_error_expiration))
    }

    fun validateZip() {
        val isValid = zipCodeInput.value.isZipCodeValid()
        zipError.value = isValid.toFieldValidation(getStringResource(R.string.payment_error_zip))
    }

    // clear field errors
    fun clearCardNumberError() {
        cardNumberError.value = FieldValidation.Valid
    }

    fun clearCvcError() {
        cvcError.value = FieldValidation.Valid
    }

    fun clearExpDateError() {
        expDateError.value = FieldValidation.Valid
    }

    //endregion
}
