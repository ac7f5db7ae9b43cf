/*
 * Holds the optional picker details for the party size screen and rebuilds them from a navigation
 * Bundle.
 */
package com.normerio.ui.reservation.opentable

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.normerio.domain.model.reservation.PickerSelectionDetails
import java.io.Serializable

data class OpenTablePartySizeFragmentArgs(
    val selectionPickerDetails: PickerSelectionDetails? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OpenTablePartySizeFragmentArgs {
            // Setting the class loader lets the stored Parcelable or Serializable value be read
            // using the app's classes.
            bundle.setClassLoader(OpenTablePartySizeFragmentArgs::class.java.classLoader)
            return OpenTablePartySizeFragmentArgs(
                selectionPickerDetails = if (bundle.containsKey("selectionPickerDetails")) {
                    if (!Parcelable::class.java.isAssignableFrom(PickerSelectionDetails::class.java) &&
                        !Serializable::class.java.isAssignableFrom(PickerSelectionDetails::class.java)
                    ) {
                        throw UnsupportedOperationException(
                            PickerSelectionDetails::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                    bundle.get("selectionPickerDetails") as PickerSelectionDetails?
                } else null
            )
        }
    }
}
