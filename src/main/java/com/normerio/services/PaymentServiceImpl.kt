/*
 * Holds the payment being put together for the active basket, in memory only: a chosen credit
 * card, the gift cards whose balance was confirmed, and a custom tip. A gift card lookup first
 * asks the repo which gift card scheme the basket accepts, then checks the card's balance against
 * that scheme. clearGiftCards empties only the gift card list.
 */
package com.normerio.services

import com.normerio.domain.model.Balance
import com.normerio.domain.model.CreditCard
import com.normerio.domain.model.GiftCard
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.network.retrofit.ApiResult
import com.normerio.repo.PaymentRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class PaymentServiceImpl(
    private val paymentRepo: PaymentRepo,
    private val activeBasketGuid: () -> String = NormerioSharedPrefs::getLastActiveBasketGUID,
) : PaymentService {
    override var inFlightCreditCard: CreditCard? = null
    private val giftCards = MutableStateFlow<List<GiftCard>>(emptyList())

    /** The tip typed in by the guest, in dollars. */
    override var customTip: Float? = null
        private set

    override fun inFlightGiftCards(): StateFlow<List<GiftCard>> = giftCards

    override suspend fun retrieveGiftCardBalance(cardNumber: String, pin: String): ApiResult<Balance> {
        // Read once so that both repo calls use the same basket.
        val basketGuid = activeBasketGuid()
        val schemeId = when (val scheme = paymentRepo.getGiftCardSchemeId(basketGuid)) {
            is ApiResult.Failure -> return scheme
            is ApiResult.Success -> scheme.data ?: return ApiResult.Failure.GeneralFailure("Gift cards are not accepted")
        }
        val result = paymentRepo.retrieveGiftCardBalance(basketGuid, schemeId, cardNumber, pin)
        // A reply that arrives but reports success as false is returned to the caller without
        // adding the card.
        if (result is ApiResult.Success && result.data.success) {
            giftCards.update { it + GiftCard(schemeId, cardNumber, pin, result.data.balance) }
        }
        return result
    }

    override suspend fun savedCards(authToken: String) = paymentRepo.getSavedCards(authToken)

    override fun clearGiftCards() = giftCards.update { emptyList() }

    override fun setCustomTip(tip: Float) {
        customTip = tip
    }
}
