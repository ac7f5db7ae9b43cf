/*
 * Reads the payment option screen's single navigation argument, isShowToast, out of a Bundle,
 * giving false when the key is absent.
 */
package com.normerio.ui.compose.ui.savedpayment

import android.os.Bundle
import androidx.navigation.NavArgs

data class PaymentOptionFragmentArgs(
    val isShowToast: Boolean = false,
) : NavArgs {

    companion object ArgsFactory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentOptionFragmentArgs {
            // The class loader is set on the Bundle before any value is read from it.
            bundle.classLoader = PaymentOptionFragmentArgs::class.java.classLoader
            val __isShowToast: Boolean = if (bundle.containsKey("isShowToast")) {
                bundle.getBoolean("isShowToast")
            } else false
            return PaymentOptionFragmentArgs(
                isShowToast = __isShowToast,
            )
        }
    }
}
