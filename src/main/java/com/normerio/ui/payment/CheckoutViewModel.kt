package com.normerio.ui.payment

import com.normerio.ui.home.HomeFragmentDirections
import navigation.NavigationCommand
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.R
import com.normerio.domain.logic.percentToDollars
import com.normerio.domain.logic.toPennies
import com.normerio.domain.model.Account
import com.normerio.domain.model.CardBrand
import com.normerio.domain.model.CardDetails
import com.normerio.domain.model.CreditCard
import com.normerio.domain.model.GiftCard
import com.normerio.domain.model.GooglePayMethod
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.OloCard
import com.normerio.domain.model.PaymentMethod
import com.normerio.domain.model.UserProfileDetails
import com.normerio.domain.util.formatMoney
import com.normerio.manager.BasketManager
import com.normerio.network.bodyhelpers.BillingAccountBody
import com.normerio.network.bodyhelpers.SubmitMultiplePaymentOrderBody
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.OloAuthorizationService
import com.normerio.services.PaymentService
import com.olo.olopay.controls.PaymentCardCvvView
import com.olo.olopay.googlepay.GooglePayResult
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import org.koin.core.component.inject

/** A tip button: its label, whether it is the chosen tip, and what a tap does. */
data class TipButtonUiModel(val label: String, val isSelected: Boolean, val onClick: () -> Unit)

/**
 * The payment screen: the basket's products and totals, the tip (a percent of the subtotal or the
 * custom tip), the way to pay and the order's submission, after which the order summary opens.
 */
class CheckoutViewModel(
    application: Application,
    private val basketManager: BasketManager,
    private val paymentService: PaymentService,
) : BaseAuthViewModel(application) {
    private val oloAuthorizationService: OloAuthorizationService by inject()
    val cardViewModel = CardViewModel(paymentService, viewModelScope) { oloAuthorizationService.authToken.value }
    private val basket = basketManager.activeBasket.asLiveData()
    val items = basket.map { it?.products.orEmpty() }
    val subtotalText = basket.map { formatMoney(it?.subtotal ?: 0.0) }
    val tipText = basket.map { formatMoney(it?.tip ?: 0.0) }
    val totalText = basket.map { formatMoney(it?.total ?: 0.0) }

    /** The chosen tip: a percent, or [CUSTOM_TIP]; null before one is chosen. */
    private val selectedTip = MutableLiveData<Long?>(null)
    val tipButtonUiModels: LiveData<List<TipButtonUiModel>> = selectedTip.map { selected ->
        TIP_PERCENTS.map { TipButtonUiModel("$it%", selected == it) { selectTip(it) } } +
            TipButtonUiModel(paymentService.customTip?.let { formatMoney(it) } ?: getStringResource(R.string.tip_custom),
                selected == CUSTOM_TIP) { selectTip(CUSTOM_TIP); navigate(R.id.action_custom_tip) }
    }

    val paymentMethodText: LiveData<String> = cardViewModel.selectedMethod.map { method ->
        when (method) {
            is OloCard -> getFormattedString(R.string.payment_card_ending, method.card.last4)
            is CreditCard -> getFormattedString(R.string.payment_card_ending, method.number.takeLast(4))
            is GiftCard -> getFormattedString(R.string.payment_gift_card_ending, method.cardNumber.takeLast(4))
            is Account -> getFormattedString(R.string.payment_card_ending, method.cardSuffix)
            is GooglePayMethod -> getStringResource(R.string.payment_google_pay)
            null -> getStringResource(R.string.payment_none)
        }
    }
    val canSubmit = cardViewModel.selectedMethod.map { it != null }
    val failEvent = SingleLiveEvent<ApiResult.Failure>()
    val googlePayProcessing = MutableLiveData(false)
    val cvvRequest = SingleLiveEvent<CardViewModel>()
    val cvvView = MutableLiveData<PaymentCardCvvView>()
    private var profile: UserProfileDetails? = null

    fun refreshBasket() {
        viewModelScope.launch { (basketManager.refreshBasket() as? ApiResult.Failure)?.let { failEvent.value = it } }
    }

    /** Each gift card whose balance was found becomes the way to pay. */
    fun loadPaymentMethods() {
        viewModelScope.launch {
            paymentService.inFlightGiftCards().collect { cards -> cards.lastOrNull()?.let(::onPaymentMethodSelected) }
        }
    }

    fun onPaymentMethodSelected(method: PaymentMethod?) {
        cardViewModel.selectedPaymentMethod = method
    }

    /** Focus on the card entry makes the card typed there the way to pay. */
    fun onCardFocusChanged(cardInFocus: Boolean) {
        if (cardInFocus) onPaymentMethodSelected(cardViewModel.enteredCard)
    }

    /** Opens the gift-card entry; a card whose balance is found comes back as the way to pay. */
    fun addGiftCard() = navigate(R.id.action_gift_card_entry)

    fun applyUserProfileDetails(details: UserProfileDetails) {
        profile = details
    }

    fun selectTip(tip: Long) {
        selectedTip.value = tip
        refreshTotals()
    }

    /** Sets the chosen tip again (the custom tip may have changed) so the totals follow the subtotal. */
    fun refreshTotals() {
        val tip = selectedTip.value ?: return
        selectedTip.value = tip
        val amount = if (tip == CUSTOM_TIP) paymentService.customTip?.toString()?.toDouble() ?: 0.0
        else percentToDollars(basketManager.basketSubTotal.value.toPennies(), tip)?.toDouble() ?: 0.0
        viewModelScope.launch { (basketManager.setTip(amount) as? ApiResult.Failure)?.let { failEvent.value = it } }
    }

    fun onGooglePayResult(result: GooglePayResult) {
        when (result) {
            is GooglePayResult.Completed -> {
                onPaymentMethodSelected(GooglePayMethod(CardDetails(CardBrand.UNKNOWN, result.last4)))
                submitOrder()
            }
            is GooglePayResult.Failed -> failEvent.value = ApiResult.Failure.GeneralFailure(result.error.message)
        }
    }

    /**
     * Validates the basket and places the order, as the signed-in user (by the auth token) or as a
     * guest; a saved card first asks for its CVV. With gift cards in flight they pay first and the
     * way to pay takes the rest. A curbside order then asks for the location its trip starts from.
     */
    fun submitOrder() {
        val method = cardViewModel.selectedPaymentMethod ?: return
        if (method is Account && cvvView.value?.isValid != true) {
            cardViewModel.onCvvConfirmed = ::submitOrder
            cvvRequest.value = cardViewModel
            return
        }
        cardViewModel.setLoading(true)
        viewModelScope.launch {
            val validation = basketManager.validateUserBasket()
            val giftCards = paymentService.inFlightGiftCards().value
            val authToken = oloAuthorizationService.authToken.value
            val userType = if (authToken != null) "user" else "guest"
            val result = when {
                validation !is ApiResult.Success -> validation as ApiResult.Failure
                giftCards.isEmpty() -> basketManager.submitOrder(
                    SubmitSinglePaymentOrderBody(billingMethod(method), userType, authToken, billingAccountId = (method as? Account)?.accountId,
                        token = (method as? OloCard)?.token, firstName = profile?.firstName, lastName = profile?.lastName,
                        emailAddress = profile?.email, contactNumber = profile?.phoneNumber)
                )
                else -> splitPayment(giftCards, method, validation.data.total, basketManager.activeBasket.value?.tip ?: 0.0)?.let {
                    basketManager.submitOrder(SubmitMultiplePaymentOrderBody(userType, authToken, firstName = profile?.firstName, lastName = profile?.lastName,
                        emailAddress = profile?.email, contactNumber = profile?.phoneNumber, billingAccounts = it))
                } ?: ApiResult.Failure.GeneralFailure(getStringResource(R.string.payment_gift_card_short))
            }
            cardViewModel.setLoading(false)
            when (result) {
                is ApiResult.Failure -> failEvent.value = result
                is ApiResult.Success -> {
                    paymentService.inFlightCreditCard = null
                    paymentService.clearGiftCards()
                    if (result.data.deliverymode == HandOffType.CURBSIDE) {
                        mainViewModel.locationRequest.value = (profile ?: UserProfileDetails(null, null, null, null)) to result.data
                    }
                    navigate(NavigationCommand.To(HomeFragmentDirections.actionToOrderStatus(result.data.oloID.orEmpty(), false, result.data.vendorID, true)))
                }
            }
        }
    }

    /**
     * Gift cards pay in turn, each up to its balance, and [method] the rest; null when the rest is
     * left for a gift card. The tip is laid on the payments in order, none above its amount.
     */
    private fun splitPayment(giftCards: List<GiftCard>, method: PaymentMethod, total: Double, tip: Double): List<BillingAccountBody>? {
        var left = Math.round(total * 100)
        val parts = giftCards.map { card -> card.billingSchemeId to minOf(Math.round((card.amount ?: 0.0) * 100), left).also { left -= it } }
            .filter { it.second > 0 }.map { (scheme, cents) -> Triple("storedvalue", cents, scheme) }
        val all = if (left == 0L) parts else if (method is GiftCard) return null else parts + Triple(billingMethod(method), left, null)
        var tipLeft = Math.round(tip * 100)
        return all.map { (billing, cents, scheme) ->
            val tipCents = minOf(tipLeft, cents).also { tipLeft -= it }
            BillingAccountBody(billing, cents / 100.0, tipCents / 100.0, (method as? Account)?.accountId?.takeIf { scheme == null }, scheme,
                (method as? OloCard)?.token?.takeIf { scheme == null })
        }
    }

    private fun billingMethod(method: PaymentMethod) = when (method) {
        is GiftCard -> "storedvalue"
        is GooglePayMethod -> "digitalwallet"
        is Account -> "billingaccount"
        else -> "creditcard"
    }

    private companion object {
        val TIP_PERCENTS = listOf(15L, 18L, 20L)
        const val CUSTOM_TIP = -1L
    }
}
