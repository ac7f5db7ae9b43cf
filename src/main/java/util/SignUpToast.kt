/*
 * Small device helpers for the sign-up forms: a short toast, plus checks for accessibility and
 * connectivity. With a null context, the toast shows nothing and both checks answer false.
 */
package util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.accessibility.AccessibilityManager
import android.widget.Toast

/** The sign-up forms' short messages, and what they ask of the device before scrolling. */
object SignUpToast {
    fun show(context: Context?, message: String) {
        context ?: return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun isAccessibilityEnabled(context: Context?): Boolean =
        (context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.isEnabled == true

    fun isConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // True only when there is an active network that reports internet capability. With no
        // active network, the capabilities are null and this answers false.
        return manager.getNetworkCapabilities(manager.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
