/*
 * Styles a tip-mode button as selected or unselected by comparing the current TipInputMode with
 * the mode the button stands for. A selected button is filled with the primary dark colour, has
 * white text and gets a longer content description that is announced. An unselected button swaps
 * the colours: the tip background fill with primary dark text.
 */
package app.binding

import android.content.res.ColorStateList
import com.normerio.R
import com.normerio.domain.logic.getColorFromAttr
import com.normerio.ui.payment.PaymentViewModel.TipInputMode
import com.google.android.material.button.MaterialButton

fun setTipTypeState(view: MaterialButton, tipType: TipInputMode?, expectedTipType: TipInputMode) {
    view.strokeColor = ColorStateList.valueOf(view.context.getColorFromAttr(R.attr.tip_amount_stroke_color))
    val selectedColor = view.context.getColorFromAttr(R.attr.primary_blue_dark)
    // Modes match by runtime class rather than equality, so any two instances of the same subtype
    // count as a match. A null current mode never matches, so the button renders unselected.
    if (tipType?.javaClass == expectedTipType.javaClass) {
        view.setSelectedTipStyle(selectedColor)
        view.contentDescription = if (expectedTipType is TipInputMode.Dollars) {
            "${view.context.getString(R.string.cart_tip_dollar)}${view.context.getString(R.string.payment_button_state_label)}"
        } else {
            "${view.context.getString(R.string.cart_tip_percent)}${view.context.getString(R.string.payment_button_state_label)}"
        }
        // The announcement fires on every bind where the modes match, not only when the selection
        // changes.
        view.announceForAccessibility(view.contentDescription)
    } else {
        view.setUnselectedTipStyle(selectedColor)
        view.contentDescription = if (expectedTipType is TipInputMode.Dollars) {
            view.context.getString(R.string.cart_tip_dollar)
        } else {
            view.context.getString(R.string.cart_tip_percent)
        }
    }
}

private fun MaterialButton.setSelectedTipStyle(selectedColor: Int) {
    setBackgroundColor(selectedColor)
    setTextColor(context.getColor(R.color.white))
}

private fun MaterialButton.setUnselectedTipStyle(selectedColor: Int) {
    setBackgroundColor(context.getColorFromAttr(R.attr.tip_amount_background_color))
    setTextColor(selectedColor)
}
