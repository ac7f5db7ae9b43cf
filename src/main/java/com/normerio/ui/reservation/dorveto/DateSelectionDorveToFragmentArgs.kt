/*
 * Rebuilds the date-selection screen's navigation arguments from a Bundle. It reads the optional
 * picker details stored under the key "selectionPickerDetails" and leaves them null when that key
 * is absent.
 */
package com.normerio.ui.reservation.dorveto

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.normerio.domain.model.reservation.PickerSelectionDetails
import java.io.Serializable

data class DateSelectionDorveToFragmentArgs(
    val selectionPickerDetails: PickerSelectionDetails? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DateSelectionDorveToFragmentArgs {
            // The class loader is set before any read so that a parcelled PickerSelectionDetails
            // can be unmarshalled with the app's own classes.
            bundle.classLoader = DateSelectionDorveToFragmentArgs::class.java.classLoader
            val __selectionPickerDetails : PickerSelectionDetails?
            if (bundle.containsKey("selectionPickerDetails")) {
                // Throws UnsupportedOperationException when PickerSelectionDetails is neither
                // Parcelable nor Serializable. Otherwise the stored value is cast, so a key
                // holding null also gives null details.
                if (Parcelable::class.java.isAssignableFrom(PickerSelectionDetails::class.java) || Serializable::class.java.isAssignableFrom(PickerSelectionDetails::class.java)) {
                    __selectionPickerDetails = bundle.get("selectionPickerDetails") as PickerSelectionDetails?
                } else {
                    throw UnsupportedOperationException(PickerSelectionDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __selectionPickerDetails = null
            }
            return DateSelectionDorveToFragmentArgs(__selectionPickerDetails)
        }
    }
}
