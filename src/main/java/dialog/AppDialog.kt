package dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.normerio.R
import com.normerio.domain.model.ModalData
import com.normerio.network.retrofit.ApiResult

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

/**
 * The shell's prompt: a title, a message, a positive button and, when labelled, a neutral one.
 * isDialogAction asks for a button to close it; otherwise it can be cancelled. isYellow only
 * changes the look, so it changes nothing here.
 */
fun showDialog(
    activity: Activity,
    title: String,
    message: String,
    positiveButtonText: String,
    positiveButtonCallback: (() -> Unit)? = null,
    neutralButtonText: String = "",
    neutralButtonCallback: (() -> Unit)? = null,
    isDialogAction: Boolean = false,
    @Suppress("UNUSED_PARAMETER") isYellow: Boolean = true,
): AlertDialog = activity.showAppDialog(
    title = title,
    text = message,
    primaryLabel = positiveButtonText,
    onPrimaryClick = { positiveButtonCallback?.invoke() },
    tertiaryLabel = neutralButtonText.ifEmpty { null },
    onTertiaryClick = { neutralButtonCallback?.invoke() },
    showDismissLink = !isDialogAction,
)

/** A failed call: its message, or a generic one when it has none. */
fun showErrorDialog(activity: Activity, failure: ApiResult.Failure): AlertDialog = showDialog(
    activity = activity,
    title = activity.getString(R.string.error_dialog_title),
    message = failure.message ?: activity.getString(R.string.error_dialog_message),
    positiveButtonText = activity.getString(R.string.ok),
)

/** A modal described by string resources; its right-hand button closes it. */
fun showModalDialog(activity: Activity, modal: ModalData): AlertDialog = activity.showAppDialog(
    title = modal.title?.let { activity.getString(it) }.orEmpty(),
    text = listOfNotNull(modal.header, modal.body).joinToString("\n\n") { activity.getString(it) },
    primaryLabel = activity.getString(modal.right ?: R.string.ok),
    tertiaryLabel = null,
    showDismissLink = true,
)

/** After signing in: offers the recent orders, which onAction opens. */
fun showActionDialog(activity: Activity, onAction: () -> Unit): AlertDialog = showDialog(
    activity = activity,
    title = activity.getString(R.string.signed_in_title),
    message = activity.getString(R.string.signed_in_view_recent),
    positiveButtonText = activity.getString(R.string.ok),
    positiveButtonCallback = onAction,
    neutralButtonText = activity.getString(R.string.no_thank_you),
)

/** A dialog body with its own confirm action, which the dialog's primary button runs. */
interface DialogBody {
    fun onPrimaryAction()
}

/** A prompt around a bound view: the primary button runs the body's action, the secondary one only closes it. */
fun showDialog(
    context: Context,
    title: String,
    customBody: DialogBody,
    customView: androidx.databinding.ViewDataBinding,
    primaryText: String,
    secondaryText: String,
    cancelable: Boolean,
    @Suppress("UNUSED_PARAMETER") showCloseButton: Boolean = true,
): AlertDialog = AlertDialog.Builder(context)
    .setTitle(title)
    .setView(customView.root)
    .setPositiveButton(primaryText) { _, _ -> customBody.onPrimaryAction() }
    .setNegativeButton(secondaryText, null)
    .setCancelable(cancelable)
    .show()

/** A prompt with one button, which runs its action and closes it. */
fun showConfirmDialog(
    context: Context,
    title: String,
    message: String,
    primaryText: String,
    primaryAction: () -> Unit,
    cancelable: Boolean,
    @Suppress("UNUSED_PARAMETER") showCloseButton: Boolean = true,
): AlertDialog = context.showAppDialog(
    title = title,
    text = message,
    primaryLabel = primaryText,
    onPrimaryClick = primaryAction,
    tertiaryLabel = null,
    showDismissLink = cancelable,
)

/** What a dialog with a typed input does: confirm returns false to keep it open, e.g. while the input is invalid. */
abstract class ConfirmationHandler {
    abstract fun onCancel()
    abstract fun onDismiss()
    abstract fun onConfirm(): Boolean
}

/** Prompts of the reservation screens: an alert with one button, and a prompt around a typed input. */
object AlertDialogHelper {
    fun showAlertDialog(
        context: Context,
        title: String,
        message: String,
        negativeTextRes: String,
        negativeAction: () -> Unit,
        cancelable: Boolean,
    ): AlertDialog = context.showAppDialog(
        title = title,
        text = message,
        tertiaryLabel = negativeTextRes,
        onTertiaryClick = negativeAction,
        showDismissLink = cancelable,
    )

    /** OK confirms through the handler and closes only when it accepts; cancelling calls onCancel, closing onDismiss. */
    fun showInputDialog(
        context: Context,
        title: String,
        inputViewModel: ConfirmationHandler,
        dialogBinding: androidx.databinding.ViewDataBinding,
        message: String,
        okTextRes: String,
        cancelable: Boolean,
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setView(dialogBinding.root)
        .setPositiveButton(okTextRes, null)
        .setNegativeButton(android.R.string.cancel) { _, _ -> inputViewModel.onCancel() }
        .setCancelable(cancelable)
        .setOnDismissListener { inputViewModel.onDismiss() }
        .show()
        .apply {
            getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { if (inputViewModel.onConfirm()) dismiss() }
        }
}
