package utils

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.auth0.android.authentication.storage.CredentialsManagerException

/** [dp] density-independent pixels in pixels of this screen. */
fun dpToPx(dp: Int): Int = (dp * android.content.res.Resources.getSystem().displayMetrics.density).toInt()

/** Shows the view for true, removes it from the layout for false; null leaves it as it is. */
fun setVisibleOrGone(view: View, visible: Boolean?) {
    visible?.let { view.isVisible = it }
}

/** The toolbar's title view: one line, ellipsized. */
fun prepareTitleView(titleView: TextView?) {
    titleView?.apply {
        maxLines = 1
        ellipsize = android.text.TextUtils.TruncateAt.END
    }
}

/** Lays the title out again after its text changed. */
fun refreshTitleView(titleView: TextView) {
    titleView.requestLayout()
}

/**
 * An expired session is renewed after the user confirms with the device's lock (its result comes
 * back to the activity with request code 100); onVisibility tells whether that prompt is shown.
 */
@Suppress("DEPRECATION")
fun launchSessionFlow(exception: CredentialsManagerException, activity: Activity, onVisibility: (Boolean) -> Unit) {
    val keyguard = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    val intent = if (keyguard.isDeviceSecure) keyguard.createConfirmDeviceCredentialIntent(null, exception.message) else null
    intent?.let { activity.startActivityForResult(it, 100) }
    onVisibility(intent != null)
}

object ViewUtils {
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** A disabled view takes no clicks. */
    fun setClickEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }
}
