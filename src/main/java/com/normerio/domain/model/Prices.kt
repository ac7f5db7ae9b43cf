package com.normerio.domain.model

import java.util.Locale

data class Prices(val bottlePrice: Float, val glassPrice: Float)

/** A price as analytics report it: two decimals, no currency sign, e.g. 79.8f gives "79.80". */
fun formatPriceAnalytics(price: Float): String = String.format(Locale.US, "%.2f", price)
