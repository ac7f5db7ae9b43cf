package viewmodel

import dialog.DialogBody

/** The "order unavailable" dialog: its message, and trying again as its primary action. */
class OrderConfirmationState(val message: String, private val tryAgain: () -> Unit) : DialogBody {
    override fun onPrimaryAction() = tryAgain()
}
