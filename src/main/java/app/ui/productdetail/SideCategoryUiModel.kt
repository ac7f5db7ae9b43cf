/*
 * Wraps a SideCategory for binding; firstOptionId is the first listed option id, or null when the
 * category lists none.
 */
package app.ui.productdetail

import androidx.databinding.BaseObservable
import com.normerio.domain.model.SideCategory

class SideCategoryUiModel(val sideCategory: SideCategory) : BaseObservable() {

    companion object Factory {
        fun create(sideCategory: SideCategory) = SideCategoryUiModel(sideCategory)
    }

    val firstOptionId: Long?
        get() = sideCategory.optionIds.firstOrNull()
}
