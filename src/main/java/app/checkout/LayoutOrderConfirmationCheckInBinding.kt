/*
 * Runs the curbside check-in card from an OrderConfirmationViewModel. Assigning viewModel shows
 * the card only while curbside check-in arguments exist, mirrors the check-in text, enables the
 * spot field from buttonsEnabledEvent, and writes typed text back into the model's parkingSpot.
 * The binding's lifecycleOwner must already be set when viewModel is assigned.
 */
package app.checkout

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingComponent
import com.normerio.R
import viewmodel.OrderConfirmationViewModel

/** The curbside check-in: shown for a curbside order still to be handed over; the spot typed goes to the view model. */
class LayoutOrderConfirmationCheckInBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    /**
     * The !! makes construction throw NullPointerException if any of the three ids is missing from
     * root.
     */
    val btnAction: ImageButton = root.findViewById<ImageButton>(R.id.btn_action)!!
    val checkInText: TextView = root.findViewById<TextView>(R.id.check_in_text)!!
    val parkingSpot: EditText = root.findViewById<EditText>(R.id.parking_spot)!!

    var viewModel: OrderConfirmationViewModel? = null
        set(value) {
            field = value
            // Without a lifecycle owner the model is stored but nothing is observed. Setting the
            // owner later does not retry, so the owner has to come first.
            val owner = lifecycleOwner ?: return
            value ?: return
            value.curbsideCheckInArgsLiveData.observe(owner) { root.isVisible = it != null }
            value.checkInText.observe(owner) { checkInText.text = it }
            value.buttonsEnabledEvent.observe(owner) { parkingSpot.isEnabled = it }
            // A null Editable becomes an empty string; typing "12" sets parkingSpot to "12". Each
            // assignment adds its own observers and text listener alongside earlier ones.
            parkingSpot.doAfterTextChanged { value.parkingSpot.value = it?.toString().orEmpty() }
        }
}
