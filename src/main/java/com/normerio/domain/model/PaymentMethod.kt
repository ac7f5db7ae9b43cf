package com.normerio.domain.model

import com.normerio.domain.logic.CreditCardType

/** A way to pay for a basket; an order may combine several. */
sealed interface PaymentMethod

/** A card typed in by the guest. */
data class CreditCard(
    val number: String,
    val cvc: String,
    val expirationYear: Int,
    val expirationMonth: Int,
    val zipCode: String,
    val setDefault: Boolean,
) : PaymentMethod

/** The card's brand, from the leading digits of its number; null for other brands. */
fun CreditCard.cardType(): CreditCardType? {
    val digits = number.filter { it.isDigit() }
    val firstTwo = digits.take(2).toIntOrNull() ?: return null
    val firstFour = digits.take(4).toIntOrNull() ?: 0
    return when {
        digits.startsWith("4") -> CreditCardType.VISA
        firstTwo == 34 || firstTwo == 37 -> CreditCardType.AMEX
        firstTwo in 51..55 || firstFour in 2221..2720 -> CreditCardType.MASTER
        digits.startsWith("6011") || firstTwo == 65 || (digits.take(3).toIntOrNull() ?: 0) in 644..649 ->
            CreditCardType.DISCOVER
        else -> null
    }
}

data class GiftCard(
    val billingSchemeId: Long,
    val cardNumber: String,
    val pin: String?,
    val amount: Double?,
) : PaymentMethod

/** A card saved with the ordering back end; cardType is its brand as named there, e.g. "Visa". */
data class Account(
    val accountId: Long,
    val accountType: String?,
    val cardType: String?,
    val cardSuffix: String?,
    val description: String?,
    val expiration: String?,
    val isDefault: Boolean,
) : PaymentMethod

/** A card entered through the payment provider's card form; token is the provider's payment method id for it. */
data class OloCard(val card: CardDetails, val token: String? = null) : PaymentMethod

/** A card chosen in Google Pay, as its token describes it. */
data class GooglePayMethod(val token: CardDetails) : PaymentMethod

data class CardDetails(val cardType: CardBrand, val last4: String?)

enum class CardBrand(val value: String) {
    VISA("Visa"),
    AMEX("Amex"),
    MASTER("Mastercard"),
    DISCOVER("Discover"),
    UNKNOWN("Unknown"),
}
