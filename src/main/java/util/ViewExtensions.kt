package util

import android.content.res.Resources
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.isVisible

/** Visible for true, gone for false. */
fun View.showIf(show: Boolean) {
    isVisible = show
}

/** Runs block once, at the first layout where the view has a size. */
fun View.afterMeasured(block: View.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (width > 0 && height > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                block()
            }
        }
    })
}

/** These dp in pixels on this device. */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
