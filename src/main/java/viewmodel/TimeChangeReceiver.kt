package viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Tells its listener of every broadcast it is registered for (the clock's tick, time and time-zone changes). */
class TimeChangeReceiver : BroadcastReceiver() {
    private var listener: () -> Unit = {}

    fun setOnTimeChangedListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun onReceive(context: Context?, intent: Intent?) = listener()
}
