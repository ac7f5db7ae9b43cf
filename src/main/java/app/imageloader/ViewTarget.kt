package app.imageloader

import android.view.View

/**
 * ViewTarget is a sub-interface of [DrawableListener]. It defines a view property that can be used
 * to get the View associated with this target.
 *
 * @param T The type of View this target is associated with.
 */
interface ViewTarget<T : View> : DrawableListener {
    /**
     * Implementers supply the View this target is bound to.
     */
    val view: T
}
