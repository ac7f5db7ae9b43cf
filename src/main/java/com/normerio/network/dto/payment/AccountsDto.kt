/*
 * Moshi reads saved billing accounts, the billing schemes that group accounts, and a balance
 * reply.
 */
package com.normerio.network.dto.payment

import com.squareup.moshi.Json

data class AccountsDto(@Json(name = "billingaccounts") val billingAccounts: List<BillingAccountDto>)

data class BillingAccountDto(
    @Json(name = "accountid") val accountId: Long,
    @Json(name = "accounttype") val accountType: String,
    @Json(name = "cardtype") val cardType: String?,
    @Json(name = "cardsuffix") val cardSuffix: String?,
    val description: String?,
    @Json(name = "isdefault") val isDefault: Boolean
)

data class BillingSchemesDto(@Json(name = "billingschemes") val billingSchemes: List<BillingSchemeDto>)

/**
 * Each scheme lists its accounts in the same BillingAccountDto form.
 */
data class BillingSchemeDto(val id: Long, val name: String, val type: String, val accounts: List<BillingAccountDto>)

/**
 * success sits in the body, apart from the HTTP status, so it needs its own check.
 */
data class BalanceDto(val balance: Double, val success: Boolean, val message: String?)
