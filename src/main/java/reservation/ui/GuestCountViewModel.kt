/*
 * Keeps the guest count selected from a resource-defined list of options and exposes it through
 * data binding and LiveData. The selection starts at the plural string for two guests.
 * selectedGuestIndex finds its position in the options by exact string match.
 */
package reservation.ui

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.R
import livedata.SingleLiveEvent

class GuestCountViewModel(application: Application) : BaseAuthViewModel(application) {
    private val _guestCountOptions: Array<String>
    private val _guestCount: ObservableField<String>
    private val _guestCountText: LiveData<String>

    init {
        _guestCountOptions = application.resources.getStringArray(R.array.guestCountOptions)
        // The plural resource with quantity 2 gives the initial selection, so the options array
        // must hold the same text for the preselected row to be found.
        _guestCount = ObservableField(
            appContext.resources.getQuantityString(R.plurals.reservation_guests, 2, 2),
        )

        _guestCountText = SingleLiveEvent<String>()
    }

    fun closeScreen() {
        finishWithResult()
    }

    /**
     * Returns -1 when the current text matches no option exactly.
     */
    val selectedGuestIndex
        get() = _guestCountOptions.indexOf(_guestCount.get())
    val guestCount: ObservableField<String>
        get() = _guestCount
    val guestCountText: LiveData<String>
        get() = _guestCountText
    val guestCountOptions: Array<String>
        get() = _guestCountOptions

    fun setGuestCount(value: String) {
        // Appends " guests", so "4" becomes "4 guests".
        _guestCount.set("$value guests")
    }

    fun setGuestCountText(value: String) {
        // " guests" is removed first. Otherwise removing " guest" from "4 guests" would leave
        // "4s".
        _guestCountText.postValue(
            value.replace(" guests", "").replace(" guest", ""),
        )
    }

    fun selectGuestCount(index: Int) {
        // An index outside the options array throws.
        _guestCount.set(_guestCountOptions[index])
    }
}
