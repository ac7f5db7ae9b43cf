package com.normerio.domain.model.productdetail

/** What the product screen starts from: nothing yet, nothing to preselect, or a basket line. */
sealed class PreselectionResult {
    object Waiting : PreselectionResult()
    object None : PreselectionResult()
    data class FromCartOptions(val basketProduct: BasketProductDefaults?) : PreselectionResult()
}
