/*
 * Keeps tip entry state for checkout: the tip is held both as dollars and as a whole percent of
 * the basket subtotal, along with whether the user is typing dollars or a percent. setDollarTip
 * and setPercentTip each work out the other half of the pair, and tipValid and tipLabel recompute
 * from it. The refresh functions switch the input mode and fill the new field with the current
 * value. applyCustomTip passes the final dollar amount to PaymentService and to the customTip
 * event.
 */
package com.normerio.ui.payment

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.domain.logic.penniesToDollarsCurrency
import com.normerio.domain.logic.percentToDollars
import com.normerio.domain.logic.sanitizeCurrencyFromString
import com.normerio.domain.logic.toPennies
import com.normerio.domain.util.formatMoney
import com.normerio.manager.BasketManager
import com.normerio.services.PaymentService
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import common.combineWith
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class PaymentViewModel(
    app: Application,
    private val paymentService: PaymentService,
    private val basketManager: BasketManager
) : BaseAuthViewModel(app) {

    /**
     * Falls back to 0 while the basket has no subtotal.
     */
    private val basketSubTotalDollars: Float
        get() = basketManager.basketSubTotal.value ?: 0f

    /**
     * Read once when the view model is built, so every tip calculation uses this snapshot even if
     * the basket subtotal changes later.
     */
    private val subTotalPennies = basketSubTotalDollars.toPennies()

    /**
     * Marks which field the user is editing and carries the text shown in it.
     */
    sealed class TipInputMode {
        data class Percent(val percent: String) : TipInputMode()
        data class Dollars(val dollars: String) : TipInputMode()
    }

    val subTotalText = basketManager.basketSubTotal.map { it.formatMoney() }
        .asLiveData()

    val customTip = SingleLiveEvent<Float>()

    /**
     * Starts in dollar mode, showing zero formatted as money.
     */
    val tipInputMode: LiveData<TipInputMode> =
        MutableLiveData<TipInputMode>(TipInputMode.Dollars(0f.formatMoney()))

    /**
     *  first value = tip amount, second value = tip percent
     */
    private val tipValue: LiveData<Pair<Float, Long>> = MutableLiveData<Pair<Float, Long>>(0f to 0L)

    /**
     * Turns false once the tip is above the cap held in MAX_AMOUNT_PENNIES.
     */
    val tipValid = tipValue.map {
        it.isWithinMaxAmount()
    }

    /**
     * Shows the counterpart of the field being typed: the percent in dollar mode and the dollar
     * amount in percent mode, so a pair of 5.0 and 20 shows "20%" in dollar mode.
     */
    val tipLabel: LiveData<String> = tipValue.combineWith(tipInputMode) { tipPair, inputMode ->
        when (inputMode) {
            is TipInputMode.Dollars -> formatPercent(tipPair?.second ?: 0L)
            is TipInputMode.Percent -> (tipPair?.first ?: 0f).formatMoney()
            else -> ""
        }
    }

    fun createPercentMode() = TipInputMode.Percent("")

    /**
     * Parses the text to dollars, converts them to pennies for the percent calculation, and stores
     * the dollars together with that percent.
     */
    fun setDollarTip(dollars: String) {
        val dollarTip = dollars.sanitizeCurrencyFromString()
        val pennyTip = dollarTip.toPennies()

        val newPercent = calculateTipPercent(
            tipPennies = pennyTip,
            subTotalPennies = subTotalPennies
        )

        updateValue(tipValue, dollarTip to newPercent)
    }

    /**
     * The percent is stored as given, and the dollar side comes from percentToTipDollars against
     * the subtotal snapshot.
     */
    fun setPercentTip(wholePercent: Long) {
        val newTip = percentToTipDollars(
            percent = wholePercent,
            subTotalPennies = subTotalPennies
        )

        updateValue(tipValue, newTip to wholePercent)
    }

    /**
     * Does nothing when already in percent mode; otherwise it switches to percent mode prefilled
     * with the current percent, so 20 becomes "20%".
     */
    fun refreshPercentLabel() {
        if (tipInputMode.value is TipInputMode.Percent) {
            return
        }

        viewModelScope.launch {
            val percent = tipValue.value?.second ?: 0L

            updateValue(
                tipInputMode,
                TipInputMode.Percent(formatPercent(percent = percent))
            )
        }
    }

    /**
     * Mirrors refreshPercentLabel for dollar mode, prefilled with the current dollar tip formatted
     * as money.
     */
    fun refreshDollarLabel() {
        if (tipInputMode.value is TipInputMode.Dollars) {
            return
        }

        viewModelScope.launch {
            val dollars = tipValue.value?.first ?: 0f
            updateValue(
                tipInputMode,
                TipInputMode.Dollars(dollars.formatMoney())
            )
        }
    }

    /**
     * Uses 0 when no tip is stored; the same value goes to the service and to one-shot observers
     * of customTip.
     */
    fun applyCustomTip() {
        val tip = tipValue.value?.first ?: 0f

        paymentService.setCustomTip(tip)
        customTip.postValue(tip)
    }

    fun createDollarMode() = TipInputMode.Dollars("")

    /**
     * tipValue and tipInputMode are declared as read-only LiveData, so writes go through
     * setLiveValue here.
     */
    private fun <T> updateValue(liveData: LiveData<T>, value: T) = liveData.setLiveValue(value)

    companion object {
        // Cap of 999.99 dollars, compared in pennies.
        private val MAX_AMOUNT_PENNIES = 999.99f.toPennies()
        // A null pair counts as within the cap.
        private fun Pair<Float, Long>?.isWithinMaxAmount(): Boolean {
            if (this != null) {
                val pennyTip = first.toPennies()
                return pennyTip <= MAX_AMOUNT_PENNIES
            } else {
                return true
            }
        }
    }

    fun formatPercent(percent: Long) = "$percent%"

    private fun calculateTipPercent(
        tipPennies: Long,
        subTotalPennies: Long
    ): Long {

        // Returns 0 if either input is 0, which also avoids dividing by zero.
        if (tipPennies == 0L || subTotalPennies == 0L) {
            return 0L
        } else {
            // The ratio is scaled to two decimals and toLong then drops the fraction: 333 over
            // 1000 gives 33.30 and then 33, and 1999 over 10000 gives 19.99 and then 19.
            val percent = BigDecimal(
                (tipPennies.toDouble() / subTotalPennies) * 100
            )

            return percent.setScale(2, RoundingMode.HALF_UP).toLong()
        }
    }

    /**
     * Treats the input as cents: it divides by 100, formats in the default locale's currency,
     * strips that back to a number and reformats through pennies.
     */
    fun formatCentsAsCurrency(parsed: Double): String {
        val tipMoneyRep =
            NumberFormat.getCurrencyInstance().format(parsed / 100).sanitizeCurrencyFromString()

        return tipMoneyRep.toPennies().penniesToDollarsCurrency()
    }

    private fun percentToTipDollars(percent: Long, subTotalPennies: Long): Float {
        // Percents below 1 return 0 without calling percentToDollars, and a null result from that
        // call also gives 0.
        if (percent < 1) {
            return 0f
        }

        val subTotalDollars = percentToDollars(subTotalPennies, percent)

        return subTotalDollars?.toFloat() ?: 0f
    }
}
