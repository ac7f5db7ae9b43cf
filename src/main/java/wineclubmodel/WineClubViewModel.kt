package wineclubmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.normerio.domain.model.WineClubProperties
import com.normerio.services.FirebaseService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The wine club content from remote config (`wine_club_content`); null until loaded. */
class WineClubViewModel(private val firebaseService: FirebaseService) : ViewModel() {
    private val wineClubProp = MutableStateFlow<WineClubProperties?>(null)
    val wineClubProperties: StateFlow<WineClubProperties?> = wineClubProp

    /** Follows the remote config's value, so content fetched after the screen opens still shows. */
    fun loadWineClub() {
        viewModelScope.launch { firebaseService.wineClubProperties.collect { wineClubProp.value = it } }
    }
}
