package app.logging

import android.util.Log

/**
 * The app's debug log.
 */
object Logger {
    fun log(message: String) {
        Log.d("Normerio", message)
    }
}
