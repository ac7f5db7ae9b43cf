package dialog

import android.app.AlertDialog
import android.content.Context

/**
 * The app's prompt: a title, a text and up to three buttons, each closing it after its action.
 * A button shows when it has a label; the tertiary one is labelled Cancel unless told otherwise.
 * With the dismiss link the prompt can be closed without a button, which calls onDismiss;
 * dismissCheckBox only changes how that link looks, so it changes nothing here.
 */
fun Context.showAppDialog(
    title: String,
    text: String,
    primaryLabel: String? = null,
    onPrimaryClick: () -> Unit = {},
    secondaryLabel: String? = null,
    onSecondaryClick: () -> Unit = {},
    tertiaryLabel: String? = getString(android.R.string.cancel),
    onTertiaryClick: () -> Unit = {},
    showDismissLink: Boolean = false,
    onDismiss: () -> Unit = {},
    @Suppress("UNUSED_PARAMETER") dismissCheckBox: Boolean = false,
): AlertDialog = AlertDialog.Builder(this)
    .setTitle(title)
    .setMessage(text)
    .apply { primaryLabel?.let { setPositiveButton(it) { _, _ -> onPrimaryClick() } } }
    .apply { secondaryLabel?.let { setNegativeButton(it) { _, _ -> onSecondaryClick() } } }
    .apply { tertiaryLabel?.let { setNeutralButton(it) { _, _ -> onTertiaryClick() } } }
    .setCancelable(showDismissLink)
    .setOnCancelListener { onDismiss() }
    .show()
