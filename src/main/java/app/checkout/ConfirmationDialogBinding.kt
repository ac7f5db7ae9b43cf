/*
 * Keeps the confirmation dialog's message view in step with the state assigned to it.
 */
package app.checkout

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.normerio.R
import viewmodel.OrderConfirmationState

/** The body of the "order unavailable" dialog (confirmation_dialog). */
class ConfirmationDialogBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    /**
     * The !! makes construction throw NullPointerException when the root has no dialog_message
     * view.
     */
    val dialogMessage: TextView = root.findViewById<TextView>(R.id.dialog_message)!!

    var state: OrderConfirmationState? = null
        set(value) {
            field = value
            // A null state clears the message, because a TextView shows null text as empty.
            dialogMessage.text = value?.message
        }
}
