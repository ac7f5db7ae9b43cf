/*
 * Binding adapters that configure the end icon of a TextInputLayout. The two generic adapters take
 * a DrawableState or a click lambda. The deprecated ones hard-wire icons and clicks to
 * LocationViewModel or PredictionViewModel. On the locations screen, the view model's EndIconType
 * decides whether a click toggles between list and map or clears the address.
 */
package app.binding

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.address.PredictionViewModel
import uimodel.EndIconType
import com.normerio.R
import com.normerio.domain.util.DrawableState
import com.normerio.ui.locations.LocationViewModel
import com.google.android.material.textfield.TextInputLayout

@Suppress("DEPRECATION")
@Deprecated("Use only in locations fragment - a generic solution exists as setEndIconOnClicked")
fun setEndIconOnClickLocations(view: TextInputLayout, parentViewModel: LocationViewModel) {
    view.setEndIconOnClickListener { onEndIconClickLocations(parentViewModel, it) }
}

/**
 * A non-null state other than DELETE makes the click toggle the list and map. A null state or
 * DELETE clears the address with an empty string and turns off the map loading indicator.
 */
private fun onEndIconClickLocations(parentViewModel: LocationViewModel, view: View) {
    if (parentViewModel.getEndIconState().value != null &&
        parentViewModel.getEndIconState().value != EndIconType.DELETE) {
        parentViewModel.toggleListMap()
    } else {
        parentViewModel.onAddressSelected("")
        parentViewModel.setShowingMapLoading(false)
    }
}

@Suppress("DEPRECATION")
@Deprecated("Use only in User Address fragment - a generic solution exists as endIconDrawableWithState")
fun setEndIconTypeUserAddress(view: TextInputLayout, endIconType: EndIconType?) {
    // A null type leaves the current icon untouched. Any type other than DELETE hides the icon and
    // blanks its drawable and description.
    endIconType?.let {
        when (it) {
            EndIconType.DELETE -> {
                view.endIconDrawable = ResourcesCompat.getDrawable(view.resources, R.drawable.ic_delete_black_24dp, null)
                view.setEndIconContentDescription(R.string.end_icon_description_clear)
                view.isEndIconVisible = true
            }
            else -> {
                view.setEndIconDrawable(null)
                view.isEndIconVisible = false
                view.endIconContentDescription = ""
                view.isEndIconCheckable = false
            }
        }
    }
}

fun setEndIconDrawableWithState(inputLayout: TextInputLayout, state: DrawableState?) {
    // Checkable is turned off before the branch, so both outcomes leave the icon as a plain
    // button.
    inputLayout.isEndIconCheckable = false
    // Only a Drawn state shows an icon; null or any other DrawableState hides it and clears the
    // drawable and description.
    when (state) {
        is DrawableState.Drawn -> {
            inputLayout.endIconDrawable = state.drawable
            inputLayout.endIconContentDescription = state.contentDescription
            inputLayout.isEndIconVisible = true
        }
        else -> {
            inputLayout.isEndIconVisible = false
            inputLayout.endIconDrawable = null
            inputLayout.endIconContentDescription = null
        }
    }
}

fun setEndIconOnClicked(inputLayout: TextInputLayout, onClicked: () -> Unit) {
    inputLayout.setEndIconOnClickListener { onEndIconClicked(onClicked, it) }
}

/**
 * The clicked view is ignored; only the supplied lambda runs.
 */
private fun onEndIconClicked(onClicked: () -> Unit, view: View) {
    onClicked.invoke()
}

@Suppress("DEPRECATION")
@Deprecated("Use only in locations fragment - a generic solution exists as endIconDrawableWithState")
fun setEndIconForLocationType(view: TextInputLayout, endIconType: EndIconType?) {
    // A null type changes nothing. LIST gets the walking drawable and MAP gets the list drawable.
    // Any other type, including DELETE, gets the delete drawable with the clear description.
    if (endIconType != null) {
        val drawable: Drawable?
        when (endIconType) {
            EndIconType.LIST -> {
                view.setEndIconContentDescription(R.string.end_icon_description_list)
                drawable = ContextCompat.getDrawable(view.context, R.drawable.ic_directions_walk_primary_24dp)
            }
            EndIconType.MAP -> {
                view.setEndIconContentDescription(R.string.end_icon_description_map)
                drawable = ContextCompat.getDrawable(view.context, R.drawable.ic_list_black_24dp)
            }
            else -> {
                view.setEndIconContentDescription(R.string.end_icon_description_clear)
                drawable = ContextCompat.getDrawable(view.context, R.drawable.ic_delete_black_24dp)
            }
        }
        // Visibility is not set here, so the icon keeps whatever visibility the layout already
        // had.
        view.endIconDrawable = drawable
        view.isEndIconCheckable = false
    }
}

@Suppress("DEPRECATION")
@Deprecated("Use only in User Address fragment - a generic solution exists as setEndIconOnClicked")
fun setEndIconOnClickUserAddress(view: TextInputLayout, parentViewModel: PredictionViewModel) {
    view.setEndIconOnClickListener { onEndIconClickUserAddress(parentViewModel, it) }
}

/**
 * Clearing runs in this order: predictions are dropped, the icon type becomes CLEAR, then the
 * search resets.
 */
private fun onEndIconClickUserAddress(parentViewModel: PredictionViewModel, view: View) {
    parentViewModel.clearPredictionState()
    parentViewModel.updateEndIconType(EndIconType.CLEAR)
    parentViewModel.resetSearch()
}
