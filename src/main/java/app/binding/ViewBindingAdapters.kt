package app.binding

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide

/** View setters of the binding classes. */
object ViewBindingAdapters {
    /** Loads the image at the url, showing the placeholder meanwhile and for no url. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, placeholder: Drawable?) {
        Glide.with(view).load(url).placeholder(placeholder).into(view)
    }
}
