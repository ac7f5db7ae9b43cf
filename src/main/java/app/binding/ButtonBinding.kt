/*
 * Binding adapter that enables or disables a Button from a Boolean.
 */
@file:JvmName("ButtonBindingKt")

package app.binding

import android.widget.Button

fun setButtonEnabled(view: Button, value: Boolean) {
    view.isEnabled = value
}
