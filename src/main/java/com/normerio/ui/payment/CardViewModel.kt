package com.normerio.ui.payment

import androidx.lifecycle.MutableLiveData
import com.normerio.domain.model.Account
import com.normerio.domain.model.CardBrand
import com.normerio.domain.model.CardDetails
import com.normerio.domain.model.OloCard
import com.normerio.domain.model.PaymentMethod
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.PaymentService
import dialog.DialogBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

/**
 * The card side of the payment screen: the card typed into the card entry, the card submitted on
 * the card screen, the loading state, and the CVV dialog whose confirmation goes on with the order.
 */
class CardViewModel(
    private val paymentService: PaymentService,
    private val scope: CoroutineScope,
    private val authToken: () -> String?,
) : DialogBody {
    val failEvent = SingleLiveEvent<ApiResult.Failure>()
    val cardInFocus = MutableLiveData<Boolean>()
    val loading = MutableLiveData(false)
    /** The card entry's error; empty while there is none. */
    val cardError = MutableLiveData("")
    var enteredCard: OloCard? = null
        private set
    val selectedMethod = MutableLiveData<PaymentMethod?>()
    var selectedPaymentMethod: PaymentMethod?
        get() = selectedMethod.value
        set(value) { selectedMethod.value = value }
    var onCvvConfirmed: () -> Unit = {}
    /** The signed-in user's saved cards, offered as ways to pay. */
    val savedCards = MutableLiveData<List<Account>>(emptyList())

    /** A card submitted on the card screen is the one to pay with; a signed-in user's saved cards are loaded. */
    fun refreshCards() {
        paymentService.inFlightCreditCard?.let { selectedPaymentMethod = it }
        val token = authToken() ?: return
        scope.launch {
            when (val result = paymentService.savedCards(token)) {
                is ApiResult.Success -> savedCards.value = result.data
                is ApiResult.Failure -> failEvent.value = result
            }
        }
    }

    fun resetCardEntry() {
        enteredCard = null
        cardError.value = ""
    }

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    /**
     * The card entry changed: a valid card (with the provider's payment method [token]) is the one
     * to pay with; [error] is shown under the entry.
     */
    fun onCardInput(isValid: Boolean, error: String, last4: String?, token: String?) {
        cardError.value = error
        enteredCard = if (isValid) OloCard(CardDetails(CardBrand.UNKNOWN, last4), token) else null
        if (selectedPaymentMethod == null || selectedPaymentMethod is OloCard) selectedPaymentMethod = enteredCard
    }

    override fun onPrimaryAction() = onCvvConfirmed()
}
