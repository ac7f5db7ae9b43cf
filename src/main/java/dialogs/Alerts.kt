package dialogs

import android.app.AlertDialog
import android.content.Context
import com.normerio.R
import dialog.showAppDialog

/** A prompt with one button; closing it by the button calls onCloseClickListener. */
fun Context.showAlert(title: String, message: String, positiveButton: String, onCloseClickListener: () -> Unit): AlertDialog =
    showAppDialog(title, message, primaryLabel = positiveButton, onPrimaryClick = onCloseClickListener, tertiaryLabel = null)

/** The network problem prompt: reload from the start, or retry the last request. */
fun Context.showNetworkErrorAlert(onFirstButtonClicked: () -> Unit, onSecondButtonClicked: () -> Unit): AlertDialog =
    showAppDialog(
        getString(R.string.network_error_title), getString(R.string.network_error_message),
        primaryLabel = getString(R.string.network_error_reload), onPrimaryClick = onFirstButtonClicked,
        secondaryLabel = getString(R.string.retry), onSecondaryClick = onSecondButtonClicked, tertiaryLabel = null
    )
