package app.imageloader

import android.graphics.drawable.Drawable

/**
 * A listener for observing the loading state of an image request.
 */
interface DrawableListener {
    /**
     * Empty defaults let implementers override only the callbacks they need.
     */
    fun onSuccess(result: Drawable) {}

    fun onError(error: Drawable) {}

    fun onPlaceholder(placeholder: Drawable) {}
}
