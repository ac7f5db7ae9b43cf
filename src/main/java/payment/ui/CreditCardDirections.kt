package payment.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.normerio.R

/** Where the card entry leads: back to payment once the card is submitted. */
class CreditCardDirections private constructor() {
    companion object {
        fun actionSubmitCreditCard(): NavDirections = ActionOnlyNavDirections(R.id.action_submit_credit_card)
    }
}
