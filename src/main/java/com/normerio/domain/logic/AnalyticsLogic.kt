/*
 * Turns basket products, menu products, recent orders and payment methods into analytics
 * parameters: lists of item Bundles returned as ArrayList<Parcelable>, and short label strings for
 * discounts, payment, card type, order status and finding method. The item builders share keys
 * (item_id, item_name, price, quantity, item_list_name, item_list_id, item_category, product_tag).
 * They get category data by matching product ids against a ProductCategories tree. The cost
 * helpers return totals as strings, and per-product totals are parsed back to floats when summed.
 */
package com.normerio.domain.logic

import android.os.Bundle
import android.os.Parcelable

import com.normerio.domain.model.Account
import com.normerio.domain.model.BasketProduct
import com.normerio.domain.model.CreditCard
import com.normerio.domain.model.Discount
import com.normerio.domain.model.Favorite
import com.normerio.domain.model.GiftCard
import com.normerio.domain.model.GooglePayMethod
import com.normerio.domain.model.OloCard
import com.normerio.domain.model.Option
import com.normerio.domain.model.PaymentMethod
import com.normerio.domain.model.cardType
import com.normerio.domain.model.Product
import com.normerio.domain.model.ProductCategories
import com.normerio.domain.model.RecentOrder
import com.normerio.domain.model.productdetail.PreselectionResult
import com.normerio.infrastructure.AnalyticsManager

object AnalyticsLogic {
    /**
     * Builds one Bundle per basket product. The category scan visits every category, so a product
     * listed in several categories ends with the item_list_id and item_category of the last match,
     * because a later put on a Bundle key replaces the earlier value; a product listed in
     * categories 3 then 7 reports item_list_id "7".
     */
    fun basketProductBundle(
        list: List<BasketProduct>,
        productCategories: ProductCategories,
        findingMethod: AnalyticsManager.FindingMethod
    ) = ArrayList<Parcelable>().apply {
        list.forEach { product ->
            add(
                Bundle {
                    putString("item_id", product.productId.toString())
                    putString("item_name", product.name?.removeSpecialsCharacters())
                    putInt("quantity", product.quantity)
                    putDouble("price", product.totalCost)
                    // item_list_name is written only for these five methods; any other finding
                    // method leaves the key absent.
                    if(findingMethod in listOf(
                        AnalyticsManager.FindingMethod.DUPLICATE,
                        AnalyticsManager.FindingMethod.RECENTS,
                        AnalyticsManager.FindingMethod.FAVORITES,
                        AnalyticsManager.FindingMethod.UPSELL,
                        AnalyticsManager.FindingMethod.MENU,
                    )) {
                        putString("item_list_name", when(findingMethod) {
                            AnalyticsManager.FindingMethod.DUPLICATE,
                            AnalyticsManager.FindingMethod.UPSELL -> "order summary"
                            else -> findingMethod.value
                        })
                    }

                    productCategories.categories.forEach { category ->
                        category.products.forEach { categoryProduct ->
                            if (categoryProduct.id == product.productId) {
                                // Untagged products report no product tag
                                categoryProduct.tagMetaData?.let { tagMetaData ->
                                    if (tagMetaData.name != "NONE") {
                                        // A tag whose metaData is null still writes the key, with
                                        // a null value.
                                        putString(PRODUCT_TAG, tagMetaData.metaData?.value)
                                    }
                                }
                                putString("item_list_id", category.id.toString())
                                categoryProduct.category?.let { putString("item_category", it.removeSpecialsCharacters()) }
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Unlike basketProductBundle, item_id comes from chainProductId and item_list_id from
     * product.id, and item_list_name is always written, so the default NONE reports NONE's own
     * value.
     */
    fun productsCategoryBundle(
        products: List<Product>,
        quantity: Int? = null,
        findingMethod: AnalyticsManager.FindingMethod = AnalyticsManager.FindingMethod.NONE,
    ) = ArrayList<Parcelable>().apply {
        products.forEach { product ->
            add(
                Bundle {
                    putString("item_id", product.chainProductId.toString())
                    putString("item_name", product.name.removeSpecialsCharacters())
                    putDouble("price", product.cost)
                    // Quantity is optional here; when it is null the key is left out.
                    quantity?.let { putInt("quantity", it) }
                    putString("item_list_name", when(findingMethod) {
                        AnalyticsManager.FindingMethod.DUPLICATE,
                        AnalyticsManager.FindingMethod.UPSELL -> "order summary"
                        // CART is reported as "menu" in this builder.
                        AnalyticsManager.FindingMethod.CART -> "menu"
                        else -> findingMethod.value
                    })
                    // item_list_id is tied to the category: a product with no category sends
                    // neither key.
                    product.category?.let {
                        putString("item_category", it.removeSpecialsCharacters())
                        putString("item_list_id", product.id.toString())
                    }
                    product.tagMetaData?.let { tagMetaData ->
                        if (tagMetaData.name != "NONE") {
                            putString(PRODUCT_TAG, tagMetaData.metaData?.value)
                        }
                    }
                }
            )
        }
    }

    /**
     * Builds a single item Bundle from an Option. This builder uses its own set of finding methods
     * for item_list_name, and it writes item_list_id as a Long where the other builders write a
     * String.
     */
    private fun optionToBundle(
        option: Option,
        quantity: Int,
        categories: ProductCategories? = null,
        findingMethod: AnalyticsManager.FindingMethod,
    ) =
        Bundle {
                putString("item_id", option.id.toString())
                putString("item_name", option.name)
                if(findingMethod in listOf(
                        AnalyticsManager.FindingMethod.FAVORITES,
                        AnalyticsManager.FindingMethod.RECENTS,
                        AnalyticsManager.FindingMethod.ADD_RECENTS,
                        AnalyticsManager.FindingMethod.CART,
                        AnalyticsManager.FindingMethod.CLEAR_BASKET
                    )) {
                    putString("item_list_name", findingMethod.value)
                }
                // The category whose name matches the category of the option's product
                val category = categories?.categories?.firstOrNull { category ->
                    val product = category.products.firstOrNull { it.id == option.id }
                    category.name == product?.category
                }
                category?.let {
                    // The product is looked up again inside the chosen category, because the first
                    // search kept only the category.
                    it.products.firstOrNull { it.id == option.id }?.let { product ->
                        product.category?.let { category -> putString("item_category", category.removeSpecialsCharacters()) }
                        product.categoryId?.let { categoryId -> putLong("item_list_id", categoryId.toLong()) }
                        product.tagMetaData?.let { tagMetaData ->
                            if (tagMetaData.name != "NONE") {
                                putString(PRODUCT_TAG, tagMetaData.metaData?.value)
                            }
                        }
                    }
                }
                // Price is sent only for a positive cost: null or zero costs leave the key out,
                // while quantity is always written.
                if (option.cost != null && option.cost!! > 0) {
                    putDouble("price", option.cost!!.toDouble())
                }
                putInt("quantity", quantity)
            }

    /**
     * Wraps each basket product in an Option so the optionToBundle rules apply: a null name
     * becomes an empty cleaned string, and the product's total cost becomes the option cost. A
     * total of zero or less therefore sends no price.
     */
    fun getBasketProductItemsBundle(
        list: List<BasketProduct>,
        categories: ProductCategories?,
        findingMethod: AnalyticsManager.FindingMethod = AnalyticsManager.FindingMethod.NONE,
    ): ArrayList<Parcelable> {

        val items = mutableListOf<Parcelable>()

        list.forEach { basketProduct ->
            items.add(
                optionToBundle(
                    Option(
                        id = basketProduct.productId,
                        name = basketProduct.name.orEmpty().removeSpecialsCharacters(),
                        cost = basketProduct.totalCost.toFloat()
                    ),
                    quantity = basketProduct.quantity,
                    categories = categories,
                    findingMethod = findingMethod,
                )
            )
        }

        return ArrayList(items)
    }

    /**
     * Only the four listed card types have names; any other value, including null, yields null,
     * and the caller passes that on as the card type.
     */
    private fun cardTypeParameterString(value: CreditCardType?): String? =
        when(value) {
            CreditCardType.VISA -> "visa"
            CreditCardType.AMEX -> "americanexpress"
            CreditCardType.DISCOVER -> "discover"
            CreditCardType.MASTER -> "mastercard"
            else -> null
        }

    /**
     * Sums the per-product totals, each produced as a string by calculateBasketProductTotal and
     * parsed back to a float.
     */
    fun calculateBasketProductsTotal(list: List<BasketProduct>): String {
        val totals = list.map { basketProduct ->
            calculateBasketProductTotal(basketProduct).toFloat()
        }
        return totals.calculateTotal().toString()
    }

    fun calculateBasketProductTotal(basketProduct: BasketProduct): String {
        // The fold starts from the base cost and appends only positive choice costs; base 5 with
        // choice costs 1.5, 0 and null gives the list [5.0, 1.5].
        val choiceCosts = basketProduct.choices
            .fold(mutableListOf<Float>(basketProduct.baseCost.toFloat())) { acc, choice ->
            val cost = choice.cost
            if (cost != null && cost > 0) acc.apply { add(cost.toFloat()) }
            else acc
        }.toList()

        // The summed list is scaled by the product quantity, so the result covers every unit.
        return choiceCosts.calculateTotal().multiply(basketProduct.quantity).toString()
    }

    fun getRewardApplied(
        discounts: List<Discount>?,
    ): String? = getLoyaltyRewardDiscount(discounts)?.description

    fun getCouponApplied(
        discounts: List<Discount>?,
    ): String? = getCouponAppliedDiscount(discounts)?.description

    /**
     * A null discount list counts as empty. The result is null unless the combined amount is above
     * zero, so an order with no discount and one whose discounts net to zero both give null.
     */
    fun getOrderLevelDiscount(def: List<Discount>?): Float? {
        val d = (def ?: emptyList()).map {
            it.amount
        }
        val amount = d.calculateTotal()
        return amount.takeIf { it > 0f }
    }

    /**
     * The impression string is the order reference followed by a fixed "|recent order" suffix; the
     * favorite overload uses the favorite's name and "|favorite".
     */
    fun generateCampaignImpression(recentOrder: RecentOrder): String {
        return "${recentOrder.idOrderRef}|recent order"
    }

    fun generateCampaignImpression(favorite: Favorite): String {
        return  "${favorite.name}|favorite"
    }

    /**
     * Recent-order items send their cost under "value" rather than "price". Null cost or quantity
     * leaves that key out, and a null product list gives an empty list.
     */
    fun recentOrderBundle(order: RecentOrder) = ArrayList<Parcelable>().apply {
        order.recentOrderProducts?.forEach { product ->
            add(
                Bundle {
                    putString("item_id", product.chainProductId.toString())
                    putString("item_name", product.name?.removeSpecialsCharacters())
                    product.totalCost?.let { putDouble("value", it.toDouble()) }
                    product.quantity?.let { putInt("quantity", it.toInt()) }
                }
            )
        }
    }

    /**
     * Both flags give "both", one flag gives its own label, and neither gives null.
     */
    fun addToCartEventLabelLogic(hasSpecialRequest: Boolean, hasOrderFor: Boolean) =
        when {
            hasSpecialRequest && hasOrderFor -> "both"
            hasSpecialRequest -> "special instructions"
            hasOrderFor -> "who is this made for"
            else -> null
        }

    /**
     * The combined label is checked first, so an order with both a reward and a coupon gets "promo
     * and reward" instead of a single label.
     */
    fun determineDiscountLabels(recentOrder: RecentOrder) = when {
        getLoyaltyRewardDiscount(recentOrder.discounts) != null &&
                getCouponAppliedDiscount(recentOrder.discounts) != null
        -> "promo and reward"
        getLoyaltyRewardDiscount(recentOrder.discounts) != null -> "dinereward"
        getCouponAppliedDiscount(recentOrder.discounts) != null -> "promo"
        else -> null
    }

    fun determinePaymentType(methods: List<PaymentMethod>): String? {
        // "Card-like" here includes Account and GooglePayMethod, so a Google Pay entry also makes
        // this list non-empty.
        val cards = methods.filter {
            it is CreditCard ||
            it is Account ||
            it is OloCard ||
            it is GooglePayMethod
        }
        val googlePay = methods.filterIsInstance<GooglePayMethod>()
        val giftCards = methods.filterIsInstance<GiftCard>()

        return when {
            // With gift cards, Google Pay is checked before other cards: a Google Pay, credit card
            // and gift card mix gives "google pay and gift card".
            giftCards.isNotEmpty() -> StringBuilder()
                .apply {
                    append("gift card")
                    when {
                        googlePay.isNotEmpty() -> insert(0, "google pay and ")
                        cards.isNotEmpty() -> insert(0, "credit card and ")
                    }
                }
                .toString()
            // Without gift cards, only the first card-like method decides the label, and an
            // Account reports as "credit card". No card-like method and no gift card gives
            // "payment in store".
            cards.isNotEmpty() ->
                when (cards.first()) {
                    is OloCard, is CreditCard -> "credit card"
                    is GooglePayMethod -> "google pay"
                    else -> "credit card"
                }
            else -> "payment in store"
        }.ifEmpty { null }
    }

    /**
     * Only the first card-like method is used. Each subtype reads its card type from a different
     * field before mapping it through cardTypeParameterString. An empty list, or one with no
     * card-like method, yields null.
     */
    fun determineCreditCardType(methods: List<PaymentMethod>)
        = methods.filter {
            it is CreditCard ||
            it is Account ||
            it is OloCard ||
            it is GooglePayMethod
        }
        .firstOrNull()
        ?.let {
            when(it) {
                is CreditCard -> it.cardType().run(::cardTypeParameterString)
                is Account -> CreditCardType.from(it.cardType).run(::cardTypeParameterString)
                is OloCard -> CreditCardType.from(it.card.cardType.value).run(::cardTypeParameterString)
                is GooglePayMethod -> CreditCardType.from(it.token.cardType.value).run(::cardTypeParameterString)
                else -> null
            }
        }

    /**
     * Completion is tested before progress, so an order matching both reports "complete"; anything
     * matching neither is "received".
     */
    fun resolveOrderStatus(recentOrder: RecentOrder) =
        when {
            isCompleted(recentOrder) -> "complete"
            isInProgress(recentOrder) -> "prep"
            else -> "received"
        }

    fun resolveViewCheckedInStatus(isCtaVisible: Boolean) =
        when(isCtaVisible) {
            true -> "check in available"
            else -> "check in disabled"
        }

    /**
     * Only a FromCartOptions result supplies a preselected quantity; a null result, any other
     * result, or a missing quantity gives "1".
     */
    fun quantityFrom(preselectionResult: PreselectionResult?) =
        when(preselectionResult) {
            is PreselectionResult.FromCartOptions ->
                preselectionResult.basketProduct?.preSelectedQuantity
            else -> null
        }.let { it ?: 1 }.toString()

    /**
     * Results from the cart options are labelled "cart"; all others, including null, are "pdp".
     */
    fun productFindingMethodFrom(preselectionResult: PreselectionResult?) =
        when(preselectionResult) {
            is PreselectionResult.FromCartOptions -> "cart"
            else -> "pdp"
        }

    /**
     * The Bundle key all three item builders use for a product's tag metadata value.
     */
    private const val PRODUCT_TAG = "product_tag"
}
