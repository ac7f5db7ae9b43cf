package app.showcase

import androidx.annotation.DrawableRes

/** One option card of the gallery: its label, an optional price, its picture and whether it is chosen. */
data class SpecialOccasionArgs(
    val label: String,
    val priceModifier: String?,
    @DrawableRes val icon: Int,
    val isSelected: Boolean,
)
