/*
 * Wraps the wine club view model's properties flow behind one accessor; the factory builds this
 * state from a given view model.
 */
package wineclubmodel

import com.normerio.domain.model.WineClubProperties
import kotlinx.coroutines.flow.StateFlow

/** What the wine club screen shows. */
class WineClubState(private val wineClubProp: StateFlow<WineClubProperties?>) {
    fun wineClubProp() = wineClubProp
}

class WineClubPresenterFactory {
    fun create(viewModel: WineClubViewModel) = WineClubState(viewModel.wineClubProperties)
}
