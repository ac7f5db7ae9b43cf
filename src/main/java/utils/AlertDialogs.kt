package utils

import android.app.AlertDialog
import android.content.Context

/** A prompt with a positive button and, when asked for, a negative one; each closes it after its action. */
fun showAlertDialog(
    context: Context,
    dialogTitle: String,
    dialogMessage: String,
    positiveButtonText: String,
    positiveButtonClick: () -> Unit = {},
    negativeButtonText: String = "",
    negativeButtonClick: () -> Unit = {},
    showNegativeButton: Boolean = false,
    isCancellable: Boolean = true
): AlertDialog = AlertDialog.Builder(context)
    .setTitle(dialogTitle)
    .setMessage(dialogMessage)
    .setPositiveButton(positiveButtonText) { _, _ -> positiveButtonClick() }
    .apply { if (showNegativeButton) setNegativeButton(negativeButtonText) { _, _ -> negativeButtonClick() } }
    .setCancelable(isCancellable)
    .show()
