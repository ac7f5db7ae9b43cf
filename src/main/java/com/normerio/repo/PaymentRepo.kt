/*
 * Handles gift cards and saved cards on the ordering back end. A gift-card balance needs a billing
 * scheme id: callers first call getGiftCardSchemeId for the basket, then pass the id to
 * retrieveGiftCardBalance. Saved cards are listed, made the default or deleted by account id,
 * using the user's authToken.
 */
package com.normerio.repo

import com.normerio.domain.model.Account
import com.normerio.domain.model.Balance
import com.normerio.network.bodyhelpers.PostRetrieveGiftCardBalanceBody
import com.normerio.network.bodyhelpers.UpdateDefaultCreditCardBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.OloApiClient
import com.normerio.network.retrofit.map
import com.normerio.network.retrofit.safeApiCall

class PaymentRepo(private val oloApiClient: OloApiClient) {

    /** The id of the basket's gift-card billing scheme; null when the basket takes no gift cards. */
    suspend fun getGiftCardSchemeId(basketGuid: String): ApiResult<Long?> =
        safeApiCall { oloApiClient.retrieveBillingSchemes(basketGuid) }
            .map { dto -> dto.billingSchemes.firstOrNull { it.type == GIFT_CARD }?.id }

    suspend fun retrieveGiftCardBalance(basketGuid: String, schemeId: Long, cardNumber: String, pin: String?): ApiResult<Balance> =
        safeApiCall {
            // The scheme id goes to the client as a string, and a null pin is passed on as null.
            oloApiClient.retrieveGiftCardBalance(basketGuid, schemeId.toString(), PostRetrieveGiftCardBalanceBody(cardNumber, pin))
        }.map { Balance(it.success, it.balance, it.message) }

    /** The cards the user saved with the ordering back end. */
    suspend fun getSavedCards(authToken: String): ApiResult<List<Account>> =
        safeApiCall { oloApiClient.retrieveBillingAccounts(authToken) }.map { dto ->
            dto.billingAccounts.map { Account(it.accountId, it.accountType, it.cardType, it.cardSuffix, it.description, null, it.isDefault) }
        }

    /** Makes the saved card the user's default. */
    suspend fun makeDefaultCard(authToken: String, accountId: Long): ApiResult<Unit> =
        safeApiCall { oloApiClient.updateDefaultCard(authToken, accountId, UpdateDefaultCreditCardBody(true)) }.map {}

    suspend fun deleteSavedCard(authToken: String, accountId: Long): ApiResult<Unit> =
        safeApiCall { oloApiClient.deleteBillingAccount(authToken, accountId) }.map {}

    private companion object {
        /**
         * Compared with each scheme's type with ==, so a difference in case means no match.
         */
        const val GIFT_CARD = "giftcard"
    }
}
