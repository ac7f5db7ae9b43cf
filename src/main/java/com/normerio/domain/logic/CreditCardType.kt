package com.normerio.domain.logic

enum class CreditCardType(private val label: String) {
    VISA("Visa"),
    AMEX("Amex"),
    MASTER("Mastercard"),
    DISCOVER("Discover");

    companion object {
        /** The brand for a back-end card type such as "Visa" or "mastercard"; null otherwise. */
        fun from(cardType: String?) = entries.firstOrNull { it.label.equals(cardType, ignoreCase = true) }
    }
}
