package com.normerio.domain.logic

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import com.normerio.R
import com.normerio.domain.model.Product

/** A product's menu tag as its card shows it: an icon and the icon's description. */
enum class CategoryItemType(@StringRes private val description: Int?) {
    NONE(null), APP_ONLY(R.string.category_app_only), NEW(R.string.category_new), LIMITED(R.string.category_limited),
    SEASONAL(R.string.category_seasonal), GUEST_FAVE(R.string.category_guest_fave);

    /** The id the tag's icon view takes. */
    val id: Int = View.generateViewId()

    fun getDescription(context: Context): String? = description?.let(context::getString)

    companion object {
        /** The type named by the product's tag; an untagged product or unknown tag is NONE. */
        fun of(product: Product) = entries.firstOrNull { it.name == product.tagMetaData?.name } ?: NONE
    }
}

/** A saved payment's kind, by the name shown for it. */
enum class UserPaymentType(val value: String) {
    VISA("Visa"), MASTER("Mastercard"), AMEX("American Express"), DISCOVER("Discover"), RESTAURANT("Restaurant card"),
    GOOGLE_PAY("Google Pay"), ADD_CARD("Add card"), DEFAULT("")
}
