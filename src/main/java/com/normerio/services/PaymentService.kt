package com.normerio.services

import com.normerio.domain.model.Account
import com.normerio.domain.model.Balance
import com.normerio.domain.model.CreditCard
import com.normerio.domain.model.GiftCard
import com.normerio.network.retrofit.ApiResult
import kotlinx.coroutines.flow.StateFlow

/** The payment being put together for the active basket, before the order is submitted. */
interface PaymentService {
    var inFlightCreditCard: CreditCard?

    /** The gift cards whose balance was found, in the order they were added. */
    fun inFlightGiftCards(): StateFlow<List<GiftCard>>

    /** Looks up a gift card's balance for the active basket; a card with a balance is added in flight. */
    suspend fun retrieveGiftCardBalance(cardNumber: String, pin: String): ApiResult<Balance>

    /** The signed-in user's saved cards. */
    suspend fun savedCards(authToken: String): ApiResult<List<Account>>

    /** Once the order is placed, its gift cards are no longer in flight. */
    fun clearGiftCards()

    /** The tip typed in by the guest, in dollars; null before one is set. */
    val customTip: Float?

    fun setCustomTip(tip: Float)
}
