// Stand-in for the payment provider's Google Pay (com.olo.olopay.googlepay), which is not served:
// Google Pay is never ready here, so no payment sheet opens and no result comes back.
package com.olo.olopay.googlepay

import androidx.fragment.app.Fragment

enum class GooglePayEnvironment { Production, Test }

class GooglePayConfig(val environment: GooglePayEnvironment, val companyName: String, val billingAddressRequired: Boolean = false)

fun interface GooglePayReadyCallback {
    fun onReady(isReady: Boolean)
}

fun interface GooglePayResultCallback {
    fun onResult(result: GooglePayResult)
}

/** What the payment sheet gave back: a card to pay with, or the reason there is none. */
sealed class GooglePayResult {
    class Completed(val last4: String?) : GooglePayResult()
    class Failed(val error: Exception) : GooglePayResult()
}

/** Google Pay for one screen; tells [readyCallback] at once that it is not ready. */
class GooglePayContext(
    fragment: Fragment,
    val config: GooglePayConfig,
    readyCallback: GooglePayReadyCallback,
    val resultCallback: GooglePayResultCallback,
) {
    init {
        readyCallback.onReady(false)
    }
}
