package com.normerio.ui.compose.ui.nativeauth.login

import android.os.Bundle

/** value: sign-in only (a back button, no join or guest buttons). */
data class LoginFragmentArgs(val value: Boolean) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs? =
            if (bundle.containsKey("value")) LoginFragmentArgs(bundle.getBoolean("value")) else null
    }
}
