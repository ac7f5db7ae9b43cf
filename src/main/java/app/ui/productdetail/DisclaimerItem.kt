/*
 * Exposes a product's notes, detail sections, headline and high-sodium disclaimer to the detail
 * list. Reads come from ProductDetailsViewModel, while the two note setters and the enabled flag
 * go through the separate ProductDetailViewModel. Every disclaimer query starts from the first
 * disclaimer whose code contains NYCHighSodium, ignoring case.
 */
package app.ui.productdetail

import productdetail.ProductDetailsViewModel
import app.productdetail.ProductDetailViewModel
import com.normerio.network.dto.Disclaimer

/**
 * List item showing the product's disclaimer and notes.
 */
class DisclaimerItem(
    val productDetailsViewModel: ProductDetailsViewModel,
    private val alpha: Float = 0f,
    private val detailsManager: ProductDetailViewModel

) : DetailListItem() {

    override val itemId = 4L

    val primaryNote get() = productDetailsViewModel.primaryNote

    /**
     * Stored through setSpecialInstructions, not on the view model that primaryNote reads from.
     */
    fun setPrimaryNote(note: String) {
        detailsManager.setSpecialInstructions(note)
    }

    val secondaryNote get() = productDetailsViewModel.secondaryNote

    /**
     * Stored through setBasketName on detailsManager.
     */
    fun setSecondaryNote(note: String) {
        detailsManager.setBasketName(note)
    }

    // NYC High Sodium support
    fun findHighSodiumDisclaimer(): Disclaimer? {
        // A null at any step of this chain, or a null code, counts as no match, so the result is
        // null.
        val disclaimers = productDetailsViewModel.disclaimers.e()
        return disclaimers?.disclaimers?.firstOrNull {
            it.code?.contains("NYCHighSodium", ignoreCase = true) ?: false
        }
    }

    fun getDisclaimerName(): String? = findHighSodiumDisclaimer()?.name

    val detailSections get() = productDetailsViewModel.detailSections

    /**
     * Null rather than false when the disclaimers or their list are missing.
     */
    val hasDisclaimers: Boolean?
        get() = productDetailsViewModel.disclaimers.e()?.disclaimers?.isNotEmpty()

    /**
     * Null when there is no high-sodium disclaimer, it has no images, or no image group name
     * contains mobile-app-large.
     */
    fun getDisclaimerImageUrl(): String? {
        val disclaimer = findHighSodiumDisclaimer()
        return disclaimer?.images
            ?.firstOrNull { it.groupName?.contains("mobile-app-large") == true }
            ?.url
    }

    val headline get() = productDetailsViewModel.headline

    /**
     * A null detailsEnabled value counts as false.
     */
    fun canShowDisclaimer(): Boolean {
        return productDetailsViewModel.detailsEnabled.e() == true && productDetailsViewModel.isNutritionVisible
    }

    /**
     * False when there is no matching disclaimer, it has no text, or its text itself contains
     * NYCHighSodium.
     */
    fun shouldShowDisclaimer(): Boolean {
        val disclaimer = findHighSodiumDisclaimer()
        return disclaimer?.disclaimer?.let {
            !it.contains("NYCHighSodium", ignoreCase = true)
        } == true && isDetailsEnabled
    }

    val isDetailsEnabled: Boolean
        get() = detailsManager.hasHighSodiumLabel

    // --- equals/hashCode ---

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisclaimerItem) return false

        // Only alpha decides equality; itemId is the same for every instance and both view models
        // are ignored.
        if (alpha != other.alpha) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }
}
