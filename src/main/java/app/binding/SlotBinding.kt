/*
 * Binding helpers that restyle a slot card's stroke, icon tint and text colour from one flag. When
 * noTimeSlotsToday is true, each uses off-white colours; otherwise they use thin brown, orange or
 * brown. A separate helper flattens a card's elevation while a list is shown.
 */
package app.binding

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.normerio.R
import com.google.android.material.card.MaterialCardView

fun setCardStrokeColor(view: MaterialCardView, noTimeSlotsToday: Boolean) {
    if (noTimeSlotsToday) {
        view.strokeColor = view.context.getColor(R.color.off_white)
    } else {
        view.strokeColor = view.context.getColor(R.color.thin_brown)
    }
}

fun setImageTint(view: ImageView, noTimeSlotsToday: Boolean) {
    if (noTimeSlotsToday) {
        view.setColorFilter(view.context.getColor(R.color.off_white_tint))
    } else {
        view.setColorFilter(view.context.getColor(R.color.orange))
    }
}

fun setTextTint(view: TextView, noTimeSlotsToday: Boolean) {
    if (noTimeSlotsToday) {
        view.setTextColor(view.context.getColor(R.color.off_white_tint))
    } else {
        view.setTextColor(view.context.getColor(R.color.brown))
    }
}

fun setCardElevationForList(view: CardView, isListShown: Boolean) {
    if (isListShown) {
        // CardView elevation is given in pixels, so this removes the shadow while the list is
        // shown, and 8f restores an 8 px shadow.
        view.cardElevation = 0f
    } else {
        view.cardElevation = 8f
    }
}
