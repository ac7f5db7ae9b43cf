/*
 * Backs a store information panel shown with a picker. It exposes the store's name, address and
 * picked text for binding. Its two actions go outward: a phone call through whichever party-size
 * view model was supplied, and a confirmation through onUserConfirm.
 */
package app.reservation.picker

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.normerio.domain.model.reservation.PickerType
import reservation.ui.GuestCountViewModel

class StoreInfoViewModel(
    private val storeName: String?,
    private val address: String?,
    private val telephone: String?,
    private val pickerType: PickerType?,
    private val onUserConfirm: ((String) -> Unit)? = null,
    private val partySizeSelectionViewModel: PartySizePickerViewModel? = null,
    private val openTablePartySizeViewModel: GuestCountViewModel? = null,
    private val selectedPickText: ObservableField<String>? = null
) : ViewModel() {

    fun getAddress(): String? = address

    fun getStoreName(): String? = storeName

    fun getSelectedPickText(): ObservableField<String>? = selectedPickText

    fun isPartySizePicker(): Boolean = pickerType == PickerType.PARTY_SIZE

    /**
     * Either view model may be null and is then skipped.
     */
    fun callStore() {
        openTablePartySizeViewModel?.callPhone(telephone.toString())
        partySizeSelectionViewModel?.callPhone(telephone.toString())
    }

    fun confirmSelection(): Unit? {
        // A missing selectedPickText becomes the text "null", since toString on a null value gives
        // that; without a callback the result is null.
        return onUserConfirm?.invoke(selectedPickText?.get().toString())
    }
}
