package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** A receiver registered in code that hands every broadcast it gets to one listener. */
class ReceiverHolder : BroadcastReceiver() {
    private var listener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        listener?.invoke()
    }
}
