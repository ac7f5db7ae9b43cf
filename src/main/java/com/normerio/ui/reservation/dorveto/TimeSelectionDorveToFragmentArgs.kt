/*
 * Reads the time picker's single optional argument out of a navigation Bundle into a typed holder.
 * A missing key yields null rather than an error.
 */
package com.normerio.ui.reservation.dorveto

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.normerio.domain.model.reservation.PickerSelectionDetails
import java.io.Serializable

data class TimeSelectionDorveToFragmentArgs(
    val selectionPickerDetails: PickerSelectionDetails? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TimeSelectionDorveToFragmentArgs {
            // The class loader is set before reading so that a Parcelable value can be rebuilt
            // with this app's classes.
            bundle.classLoader = TimeSelectionDorveToFragmentArgs::class.java.classLoader
            val __selectionPickerDetails : PickerSelectionDetails?
            if (bundle.containsKey("selectionPickerDetails")) {
                // The check is on the declared type, not on the stored value. If
                // PickerSelectionDetails were neither Parcelable nor Serializable, reading a
                // present key throws.
                if (Parcelable::class.java.isAssignableFrom(PickerSelectionDetails::class.java) || Serializable::class.java.isAssignableFrom(PickerSelectionDetails::class.java)) {
                    __selectionPickerDetails = bundle.get("selectionPickerDetails") as PickerSelectionDetails?
                } else {
                    throw UnsupportedOperationException(PickerSelectionDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __selectionPickerDetails = null
            }
            return TimeSelectionDorveToFragmentArgs(__selectionPickerDetails)
        }
    }
}
