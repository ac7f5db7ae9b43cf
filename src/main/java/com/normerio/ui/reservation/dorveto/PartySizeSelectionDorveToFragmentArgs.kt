/*
 * Reads the party-size selection screen's navigation arguments out of a Bundle. Its only entry, an
 * optional PickerSelectionDetails under "selectionPickerDetails", becomes null when the key is
 * missing.
 */
package com.normerio.ui.reservation.dorveto

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.normerio.domain.model.reservation.PickerSelectionDetails
import java.io.Serializable

data class PartySizeSelectionDorveToFragmentArgs(
    val selectionPickerDetails: PickerSelectionDetails? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PartySizeSelectionDorveToFragmentArgs {
            // This class's loader is set first so that the bundle can unmarshal the parcelled
            // details.
            bundle.classLoader = PartySizeSelectionDorveToFragmentArgs::class.java.classLoader
            val __selectionPickerDetails : PickerSelectionDetails?
            if (bundle.containsKey("selectionPickerDetails")) {
                // The entry is accepted only when PickerSelectionDetails is Parcelable or
                // Serializable; otherwise the call fails with UnsupportedOperationException. A key
                // that is present but holds null still yields null details.
                if (Parcelable::class.java.isAssignableFrom(PickerSelectionDetails::class.java) || Serializable::class.java.isAssignableFrom(PickerSelectionDetails::class.java)) {
                    __selectionPickerDetails = bundle.get("selectionPickerDetails") as PickerSelectionDetails?
                } else {
                    throw UnsupportedOperationException(PickerSelectionDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __selectionPickerDetails = null
            }
            return PartySizeSelectionDorveToFragmentArgs(__selectionPickerDetails)
        }
    }
}
