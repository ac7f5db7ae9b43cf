/*
 * Holds one text input for a confirmation dialog, checks it with FieldValidator on confirm, and
 * passes accepted text to onUserConfirm. validationState carries the latest result for binding.
 */
package app.reservation.picker

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.normerio.R
import dialog.ConfirmationHandler
import validation.InputValidationState
import validation.FieldValidator

class ValidatedInputViewModel(
    private val onUserConfirm: (String) -> Unit,
    private val contextProvider: () -> Context
) : ConfirmationHandler() {

    private val inputText   = MutableLiveData("")
    /**
     * inputText must be declared above this, since this initializer reads it; as it starts empty,
     * the state starts Neutral and contextProvider is not called here.
     */
    private val validationState  = MutableLiveData<InputValidationState>(
        if (inputText.value.isNullOrEmpty()) {
            InputValidationState.Neutral
        } else {
            FieldValidator.validate(inputText.value, contextProvider().getString(R.string.mail_required))
        }
    )

    fun getInputText() = inputText

    fun getValidationState() = validationState

    override fun onCancel() {
    }

    override fun onDismiss() {
    }

    override fun onConfirm() : Boolean {
        validationState.value =
            FieldValidator.validate(inputText.value,    contextProvider().getString(R.string.mail_required))

        // An Invalid result returns false before onUserConfirm runs, so the callback only sees
        // text that passed validation.
        if (validationState.value is InputValidationState.Invalid) {
            return false
        }
        onUserConfirm(inputText.value ?: "")

        return true
    }

}
