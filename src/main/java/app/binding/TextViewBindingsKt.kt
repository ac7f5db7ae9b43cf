/*
 * Sets text appearance, text color, card stroke, selection and accessibility descriptions on views
 * from a boolean selection flag. Each call applies its state in full, with no state kept between
 * calls.
 */
package app.binding

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.normerio.R
import utils.ViewUtils
import androidx.core.content.ContextCompat

fun TextView.setAddressLabel(isSelected: Boolean, textAddress: String) {
  setTextAppearance(if (isSelected) R.style.AppTextView_Caption else R.style.AppTextView_CaptionRegular)
  val status = if (isSelected) {
    context.getString(R.string.app_selected)
  } else {
    context.getString(R.string.app_not_selected)
  }
  // The shown text stays the bare address, while the description appends the localised selected or
  // not-selected word after a space.
  text = textAddress
  contentDescription = "$textAddress $status"
}

fun TextView.setTextStyle(value: Boolean) {
  this.setTextAppearance(if (value) R.style.AppTextView_Link else R.style.AppTextView_Body)
}

fun TextView.setTextColorByState(value: Boolean) {
  this.setTextColor(if (value) this.context.getColor(R.color.app_white) else this.context.getColor(R.color.app_grey_03))
}


/**
 * Selected cards get a 3dp pink stroke and others a 1dp grey one, both converted to pixels with
 * ViewUtils.dpToPx.
 */
fun MaterialCardView.setCardStrokeByState(isSelected: Boolean) {
  if (isSelected) {
    strokeWidth = ViewUtils.dpToPx(3)
    strokeColor = ContextCompat.getColor(context, R.color.app_pinkSelected)
  } else {
    strokeWidth = ViewUtils.dpToPx(1)
    strokeColor = ContextCompat.getColor(context, R.color.app_grey_icon)
  }
}

fun TextView.setSelectedDescription(value: Boolean) {
  val status = if (value) {
    context.getString(2132017501)
  } else {
    context.getString(2132017502)
  }
  // Reads the current text, so the text must already be bound or the description pairs the status
  // with stale text.
  contentDescription = "$text $status"
  setTextAppearance(if (value) R.style.AppTextView_MediumHeadline else R.style.AppTextView_CaptionRegular)
}

fun TextView.setLabelStyle(value: Boolean) {
  this.setTextAppearance(if (value) R.style.AppTextView_Link else R.style.AppTextView_BodyRegular)
}

fun TextView.setToggleTextStyle(isSelected: Boolean) {
  this.setTextAppearance(if (isSelected) R.style.AppTextView_Link else R.style.AppTextView_Body)
}

fun TextView.setOptionStyle(isSelected: Boolean) =
  this.setTextAppearance(if (isSelected) R.style.AppTextView_BodyMedium else R.style.AppTextView_BodyRegular)

fun setSelectedState(view: View, value: Boolean) {
  view.isSelected = value
  // Only a change to selected sends a focus accessibility event; deselecting sends nothing.
  if (value) {
    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
  }
}

fun TextView.setTitleStyle(isSelected: Boolean) {
  this.setTextAppearance(if (isSelected) R.style.AppTextView_MediumHeadline else R.style.AppTextView_SmallHeadlineRegular)
}

fun TextView.setHeadingStyle(value: Boolean) {
  this.setTextAppearance(if (value) R.style.AppTextView_Link else 2132082713)
}

/**
 * Casts without a check, so any view that is not a TextView throws ClassCastException.
 */
fun setTextViewStyle(view: View, value: Boolean) {
  (view as TextView).setTextAppearance(if (value) R.style.AppTextView_BodyMedium else R.style.AppTextView_BodyRegular)
}
