package app.ui.productdetail

import androidx.lifecycle.o0_2
import com.normerio.domain.model.SideCategory

class SideCategoryUiModel(val sideCategory: SideCategory) : o0_2() {

    companion object Factory {
        fun create(sideCategory: SideCategory) = SideCategoryUiModel(sideCategory)
    }

    /**
     * Null when the category lists no option ids.
     */
    val firstOptionId: Long?
        get() = sideCategory.optionIds.firstOrNull()
}
