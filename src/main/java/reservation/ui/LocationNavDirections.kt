/*
 * Creates the navigation action from the location picker to the maps destination and packs its
 * entry point argument into a Bundle under the key "entryPoint". Only the companion factory can
 * create instances, and the action class stays private.
 */
package reservation.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.normerio.R
import com.normerio.domain.model.LocationEntryPoint
import java.io.Serializable

class LocationNavDirections private constructor() {

    private data class ActionLocationpickerFragmentToMapsFragment(val entryPoint: LocationEntryPoint) : NavDirections {

        override val actionId: Int = R.id.action_locationpicker_fragment_to_maps_fragment
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The Bundle call is chosen at runtime by checking which interface the entry
                // point's class implements. Kotlin enums implement Serializable, so an enum takes
                // the second branch. A class implementing neither interface throws each time
                // arguments are read.
                if (Parcelable::class.java.isAssignableFrom(LocationEntryPoint::class.java)) {
                    result.putParcelable("entryPoint", this.entryPoint as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LocationEntryPoint::class.java)) {
                    result.putSerializable("entryPoint", this.entryPoint as Serializable)
                } else {
                    throw UnsupportedOperationException("${LocationEntryPoint::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun createAction(entryPoint: LocationEntryPoint): NavDirections = ActionLocationpickerFragmentToMapsFragment(entryPoint)
    }
}
