// Stand-in for the payment provider's card controls (com.olo.olopay.controls), which are not served:
// a card entry (number, expiry, CVC: Luhn check, month not past, 3 or 4 digits) with the payment
// method id of a valid card, and a CVV entry.
package com.olo.olopay.controls

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import java.time.YearMonth

/** Told whenever the card entry changes, with whether it is now complete and valid. */
fun interface CardInputListener {
    fun onInputChanged(isValid: Boolean)
}

/** The card entry on one line: number, expiry ("MM/YY") and CVC; errorMessage tells the first one wrong. */
class PaymentCardDetailsSingleLineView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val numberInput: EditText = field("Card number")
    val expiryInput: EditText = field("MM/YY")
    val cvcInput: EditText = field("CVC")
    var cardInputListener: CardInputListener? = null

    init {
        orientation = VERTICAL
        listOf(numberInput, expiryInput, cvcInput).forEach(::addView)
    }

    private val number: String get() = numberInput.text.toString().filterNot { it.isWhitespace() }

    /** The first field in error among those typed in; empty when there is none. */
    val errorMessage: String
        get() = when {
            number.isNotEmpty() && !luhnValid(number) -> "Your card's number is invalid."
            expiryInput.text.isNotEmpty() && !expiryValid(expiryInput.text.toString()) -> "Your card's expiration date is invalid."
            cvcInput.text.isNotEmpty() && !cvcValid(cvcInput.text.toString()) -> "Your card's security code is invalid."
            else -> ""
        }

    val isValid: Boolean get() = luhnValid(number) && expiryValid(expiryInput.text.toString()) && cvcValid(cvcInput.text.toString())

    /**
     * The id of the payment method the provider makes of a valid card (a hash of its details, so
     * the same card gives the same id), which goes with the order in its place; null before.
     */
    val paymentMethodId: String?
        get() = if (isValid) "pm_" + java.security.MessageDigest.getInstance("SHA-256")
            .digest("$number|${expiryInput.text}|${cvcInput.text}".toByteArray()).take(12).joinToString("") { "%02x".format(it) } else null

    /** The last four digits of a valid card; null before. */
    val last4: String? get() = if (isValid) number.takeLast(4) else null

    private fun field(hint: String): EditText = EditText(context).also {
        it.hint = hint
        it.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                cardInputListener?.onInputChanged(isValid)
            }
        })
    }

    private fun luhnValid(digits: String) = digits.length in 13..19 && digits.all { it.isDigit() } &&
        digits.reversed().mapIndexed { i, c -> c.digitToInt().let { if (i % 2 == 1) (it * 2).let { d -> if (d > 9) d - 9 else d } else it } }.sum() % 10 == 0

    private fun expiryValid(text: String): Boolean {
        val month = text.substringBefore("/").toIntOrNull() ?: return false
        val year = text.substringAfter("/", "").takeIf { it.length == 2 }?.toIntOrNull() ?: return false
        return month in 1..12 && !YearMonth.of(2000 + year, month).isBefore(YearMonth.now())
    }
}

private fun cvcValid(text: String) = text.length in 3..4 && text.all { it.isDigit() }

/** The CVV entry asked for when paying with a saved card. */
class PaymentCardCvvView(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {
    val isValid get() = cvcValid(text.toString())
}
