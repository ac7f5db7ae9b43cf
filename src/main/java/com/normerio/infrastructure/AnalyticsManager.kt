/*
 * Turns app interactions into analytics events. Each public method builds one named event with
 * string, number and item-list parameters and passes it to FirebaseService.logEvent, and a few
 * methods set Firebase Analytics user properties directly. Most methods keep no state, but three
 * private fields link calls together: viewDestinationEvent records the last screen that errorEvent
 * later reports, and the flag methods store a begin-order entry point that startOrder logs once
 * and then clears. Shared preferences carry the finding method saved by
 * addToCartFavoritesOrRecentsEvent through to checkoutPurchaseEvent. At construction the class
 * starts two collectors on the application scope, which update the rewards user properties on each
 * login and logout.
 */
package com.normerio.infrastructure

import androidx.core.os.bundleOf
import app.logging.Logger
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.normerio.domain.logic.AnalyticsLogic
import com.normerio.domain.logic.locationSearchResults
import com.normerio.domain.logic.removeSpecialsCharacters
import com.normerio.domain.logic.sanitizeCurrencyFromString
import com.normerio.domain.model.BasketProduct
import com.normerio.domain.model.Favorite
import com.normerio.domain.model.Item
import com.normerio.domain.model.LocationEntryPoint
import com.normerio.domain.model.MenuCategories
import com.normerio.domain.model.PaymentMethod
import com.normerio.domain.model.Product
import com.normerio.domain.model.ProductCategories
import com.normerio.domain.model.RecentOrder
import com.normerio.domain.model.UpsellProduct
import com.normerio.domain.model.WineClubProperties
import com.normerio.domain.model.formatPriceAnalytics
import com.normerio.domain.model.productdetail.PreselectionResult
import com.normerio.infrastructure.coroutine.ApplicationScope
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.NormerioUserAuthService
import com.normerio.services.FirebaseService
import com.normerio.services.LoyaltyService
import com.normerio.services.basket.BasketAnalyticsType
import com.normerio.services.basket.ReorderType
import kotlinx.coroutines.launch

/**
 * Needs the auth service for login state and the login and logout flows, the loyalty service for
 * the reward counts in user_identified, and shared preferences for the basket GUID and the saved
 * add-to-cart category. The class is open and firebaseService is protected, so a subclass can log
 * further events through the same service.
 */
open class AnalyticsManager(
    applicationScope: ApplicationScope,
    protected val firebaseService: FirebaseService,
    private val authService: NormerioUserAuthService,
    private val normerioSharedPrefs: NormerioSharedPrefs,
    private val loyaltyService: LoyaltyService
) {
    /**
     * Holds the name part of the last pair passed to viewDestinationEvent, and errorEvent sends
     * it, cleaned, as the error's event_action. It stays null until the first screen view, so an
     * error logged before any screen view carries no action.
     */
    private var lastActiveDestination: String? = null
    /**
     * Holds the category part of the last screen pair whose name was not "Sign In Modal".
     * viewDestinationEvent is its only writer.
     */
    private var lastLoginDestination: String? = null
    /**
     * Set by the flag methods through setEntryPoint and read by startOrder, which logs it and then
     * resets it to null, so one flag yields at most one begin-order event.
     */
    private var userEntryPoint: BeginOrderEntryPoint? = null

    /**
     * Labels for the begin-order event. get() returns the text that startOrder puts in
     * event_label, so ReorderButton gives "reorder".
     */
    private enum class BeginOrderEntryPoint(private val value: String) {
        HomeOrderButton("new order - cta"),
        ReorderButton("reorder"),
        LTO("new order - lto"),
        FindLocation("new order - find location");

        fun get(): String = value
    }

    /**
     * How a product reached the cart. The value is the text sent in parameters such as
     * product_finding_method, item_list_name and event_label. addToCartEvent maps some constants
     * to other texts, so the logged text is not always the value.
     */
    enum class FindingMethod(val value: String) {
        FAVORITES("favorites"),
        RECENTS("recents"),
        MENU("menu"),
        CART("cart"),
        DUPLICATE("duplicate"),
        UPSELL("up-sell"),
        CLEAR_BASKET("clear basket"),
        ADD_RECENTS("add recents"),
        NONE("none")
    }

    /**
     * Each collector runs on the application scope for as long as its flow keeps emitting. On
     * login the user properties are set before the user_identified event is logged. On logout only
     * the properties change, with the status set to "unlinked".
     */
    init {
        applicationScope.get().launch {
            authService.loggedInEventFlow().collect {
                updateRewardsUserProperty()
                rewardsUserEvent()
            }
        }
        applicationScope.get().launch {
            authService.loggedOffEventFlow().collect {
                updateRewardsUserProperty(isLogged = false)
            }
        }
    }

    /**
     * Shared body of the four wineDinner*Click methods, which differ only in the method text. A
     * null extRef becomes an empty string before removePrefixBrand, so the label is never null.
     * The date goes in event_action and the restaurant ID goes in as a long.
     */
    private fun wineDinnerClickEvent(restaurantId: Long, extRef: String?, dateWineDinner: String?, wineDinnerMethod: String?) {
        val remove = removePrefixBrand(extRef.orEmpty())
        firebaseService.logEvent(WINE_DINNER_RSVP) {
            putString(EVENT_LABEL, remove)
            putString(EVENT_ACTION, dateWineDinner)
            putString(EVENT_CATEGORY, "Wine Dinner")
            putString(EVENT_METHOD, wineDinnerMethod)
            putLong(STORE_ID, restaurantId)
        }
    }

    /**
     * Logs special_reservation_start with the fixed action "start". The dorveTo*Click wrappers
     * supply the method, such as "home" or "reservation".
     */
    private fun dorveToStartEvent(methodStart: String) {
        firebaseService.logEvent(SPECIAL_RESERVATION_START) {
            putString(EVENT_CATEGORY, SPECIAL_RESERVATION)
            putString(EVENT_ACTION, "start")
            putString(EVENT_METHOD, methodStart)
        }
    }

    /**
     * Sets three user properties directly on Firebase.analytics, not through firebaseService. Both
     * callers in init leave dineRewardsId at its null default, so the two ID properties receive
     * null on each call. Only the status differs: "link" after a login and "unlinked" after a
     * logout.
     */
    private fun updateRewardsUserProperty(dineRewardsId: String? = null, isLogged: Boolean = true) {
        val analytics = Firebase.analytics
        analytics.setUserProperty(DINE_REWARDS_ID, dineRewardsId)
        analytics.setUserProperty(USER_ID, dineRewardsId)
        analytics.setUserProperty(DINE_REWARDS_STATUS, if (isLogged) "link" else "unlinked")
    }

    /**
     * Common path for the add-to-cart helpers. It fills the add_to_cart event with a list name,
     * finding method, store, currency, an optional value and an items list. Basket lines together
     * with a category tree use basketProductBundle, and a single product uses
     * productsCategoryBundle. If neither is available, nothing goes under items.
     */
    private fun addToCartEvent(
        storeId: Long,
        findingMethod: FindingMethod,
        product: Product? = null,
        quantity: Int? = null,
        cost: Float? = null,
        preselectionResult: PreselectionResult? = null,
        listProduct: List<BasketProduct>? = null,
        productCategories: ProductCategories? = null
    ) {
        // A FromCartOptions preselection is logged as update_item instead of add_to_cart, and only
        // the finding method is sent.
        if (preselectionResult is PreselectionResult.FromCartOptions) {
            updateItemEvent(findingMethod)
        } else {
            firebaseService.logEvent(ADD_TO_CART) {
                putString(EVENT_CATEGORY, "cart")
                putString(EVENT_ACTION, ADD_TO_CART_PARAM)
                // List name mapping: DUPLICATE and UPSELL both become "order summary", CART
                // becomes "menu", and every other method sends its own value, so FAVORITES gives
                // "favorites".
                putString(
                    ITEM_LIST_NAME,
                    when (findingMethod) {
                        FindingMethod.DUPLICATE, FindingMethod.UPSELL -> "order summary"
                        FindingMethod.CART -> "menu"
                        else -> findingMethod.value
                    }
                )
                // When a single basket line is passed, the category tree is scanned for the
                // product whose id equals that line's productId. Each match writes the category id
                // and the cleaned category name. The scan never stops early, and a later put on
                // the same key replaces the earlier one, so if the product sits in several
                // categories the last match is what remains.
                productCategories?.categories?.forEach { category ->
                    category.products.forEach { productPrimary ->
                        listProduct?.let {
                            it.first()?.let { product ->
                                if (productPrimary.id == product.productId && it.size <= 1) {
                                    putString(ITEM_LIST_ID, category.id.toString())
                                    productPrimary.category?.let {
                                        putString(ITEM_CATEGORY, removeSpecialsCharacters(it))
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after the scan, so for a product with a non-null category, its categoryId
                // replaces any item_list_id the scan wrote.
                if (product?.category != null) {
                    putString(ITEM_LIST_ID, product.categoryId.toString())
                }
                putString(STORE_ID, storeId.toString())
                putString(CURRENCY, "USD")
                // CART is reported as "pdp" here, while the list name above says "menu". Other
                // methods send their value, so UPSELL gives "up-sell".
                putString(PRODUCT_FINDING_METHOD, if (findingMethod == FindingMethod.CART) "pdp" else findingMethod.value)
                if (cost != null) putDouble(VALUE, cost.toDouble())
                // Basket items need both the list and the category tree. The duplicate and
                // favorites/recents callers accept a nullable tree, and with a null tree and no
                // product, nothing is put under items.
                if (listProduct != null && productCategories != null) {
                    putParcelableArrayList(
                        ITEMS,
                        AnalyticsLogic.basketProductBundle(listProduct, productCategories, findingMethod)
                    )
                } else {
                    product?.let { putParcelableArrayList(ITEMS, AnalyticsLogic.productsCategoryBundle(listOf(it), quantity, findingMethod)) }
                }
            }
        }
    }

    /**
     * Reads the current value of the authorization flow at call time, so the result reflects the
     * login state when updateUserProperty runs, not the state when the class was built.
     */
    private fun getUserStatus(): String {
        return if (authService.isUserAuthorizedFlow().value) {
            "Signed-In"
        } else {
            "Anonymous"
        }
    }

    /**
     * Expects a (category, name) pair. The screen_view event is logged first, then the name is
     * kept for error events. The category is kept only when the screen is not the sign-in modal,
     * so ("menu", "Sign In Modal") leaves the previously stored category in place. A null pair
     * logs nothing to analytics and writes a line to Logger instead.
     */
    fun viewDestinationEvent(stringPair: Pair<String, String>?) {
        stringPair?.let {
            firebaseService.logEvent(SCREEN_VIEW) {
                putString("screen_category", it.first)
                putString("screen_name", it.second)
            }
            lastActiveDestination = it.second
            if (it.second != "Sign In Modal") {
                lastLoginDestination = it.first
            }
        } ?: Logger.log("Skipping view destination event - receiver category/name pair is null.")
    }

    /**
     * Chooses the label to log. A Created basket uses the stored entry point, which may be null. A
     * ReOrder always uses ReorderButton, whatever was stored. Any other status, or null, logs
     * nothing. Whenever an event is logged, the stored entry point is cleared, on the ReOrder path
     * as well, so a flag set earlier is never reported twice.
     */
    fun startOrder(basketAnalyticsCreationStatus: BasketAnalyticsType?) {
        val activeEntry = if (basketAnalyticsCreationStatus == BasketAnalyticsType.Created) {
            userEntryPoint
        } else if (basketAnalyticsCreationStatus == BasketAnalyticsType.ReOrder) {
            BeginOrderEntryPoint.ReorderButton
        } else {
            null
        }
        if (activeEntry != null) {
            firebaseService.logEvent(CHECKOUT_STEP_BEGIN_ORDER) {
                putString(EVENT_CATEGORY, "checkout")
                putString(EVENT_LABEL, activeEntry.get())
                putString(EVENT_ACTION, "begin order")
            }
            clearEntryPoint()
        }
    }

    /**
     * Shared body of the getOnTheList* wrappers. The category comes from setCategoryByFlavor,
     * which always returns "waitlist".
     */
    private fun getOntTheListClickEvent(methodGetOnTheList: String) {
        firebaseService.logEvent(WAITLIST_START) {
            putString(EVENT_CATEGORY, setCategoryByFlavor())
            putString(EVENT_ACTION, "start")
            putString(EVENT_METHOD, methodGetOnTheList)
        }
    }

    /**
     * Called by addToCartEvent in place of add_to_cart. Only the finding method's value is sent,
     * with no items, store or value.
     */
    private fun updateItemEvent(findingMethod: FindingMethod) {
        firebaseService.logEvent(UPDATE_ITEM) {
            putString(EVENT_CATEGORY, "cart")
            putString(EVENT_ACTION, "update cart item")
            putString(PRODUCT_FINDING_METHOD, findingMethod.value)
        }
    }

    private fun clearEntryPoint() {
        userEntryPoint = null
    }

    /**
     * Records any entry point when the stored last active basket GUID is empty. When a GUID is
     * present, only ReorderButton is recorded, and the other flags leave the current value as it
     * was.
     */
    private fun setEntryPoint(entryPoint: BeginOrderEntryPoint) {
        if (normerioSharedPrefs.getLastActiveBasketGUID().isEmpty()) {
            userEntryPoint = entryPoint
        } else if (entryPoint == BeginOrderEntryPoint.ReorderButton) {
            userEntryPoint = entryPoint
        }
    }

    /**
     * Keeps only letters, digits and whitespace, then lowercases the result. For example, "Order
     * Summary!" becomes "order summary" and "Error #42:" becomes "error 42". Letters and digits
     * outside ASCII pass as well, because Char.isLetterOrDigit accepts them.
     */
    private fun prepErrorString(input: String): String {
        val result = StringBuilder()
        input.forEach {
            if (it.isLetterOrDigit() || it.isWhitespace()) result.append(it)
        }
        return result.toString().lowercase()
    }

    /**
     * Every input is optional. The action is the cleaned name of the last viewed screen, and it is
     * left out if no screen has been viewed yet.
     */
    fun errorEvent(result: ApiResult.Failure? = null, errorMessage: String? = null) {
        firebaseService.logEvent(ERROR_EVENT) {
            putString(EVENT_CATEGORY, "error")
            lastActiveDestination?.let {
                putString(EVENT_ACTION, prepErrorString(it))
            }
            // An error code is added only for OloError and LoyaltyError failures. The value passes
            // through toInt() or toLong() before it becomes a string.
            if (result is ApiResult.Failure.OloError) {
                result.number?.let { putString(ERROR_CODE, it.toInt().toString()) }
            }
            if (result is ApiResult.Failure.LoyaltyError) {
                result.code?.let { putString(ERROR_CODE, it.toLong().toString()) }
            }
            // An explicit errorMessage wins and is sent as given, without prepErrorString.
            // Otherwise the failure's message is cleaned. With neither, both keys below receive
            // null. The same text goes in event_label and error_message.
            val event = errorMessage ?: result?.let { it.message?.let { m -> prepErrorString(m) } }
            putString(EVENT_LABEL, event)
            putString(ERROR_MESSAGE, event)
        }
    }

    /**
     * Impression and click pairs for the home reorder cards. Views send a fixed label, while
     * clicks let AnalyticsLogic build the label from the favorite or recent order that was tapped.
     */
    fun trackViewInternalCampaignReorderCardFavorite() = internalCampaignImpression("favorite")
    fun trackClickInternalCampaignReorderCard(favorite: Favorite) = internalCampaignClick(
        AnalyticsLogic.generateCampaignImpression(
            favorite
        )
    )

    fun trackViewInternalCampaignReorderCardRecent() = internalCampaignImpression("recent order")
    fun trackClickInternalCampaignReorderCard(recentOrder: RecentOrder) = internalCampaignClick(
        AnalyticsLogic.generateCampaignImpression(
            recentOrder
        )
    )

    /**
     * Fixed-label campaign events. The current order, new order and dine rewards cards each send
     * their own literal label through the two private helpers below.
     */
    fun trackViewInternalCampaignCurrentOrder() = internalCampaignImpression("your current order")
    fun trackClickInternalCampaignCurrentOrder() = internalCampaignClick("your current order")
    fun trackClickInternalCampaignNewOrder() = internalCampaignClick("order: new order")
    fun trackViewInternalCampaignYourDineRewards() = internalCampaignImpression("your dine rewards")
    fun trackClickInternalCampaignYourDineRewards() = internalCampaignClick("your dine rewards")

    /**
     * Both helpers log under the category "internal campaign" and differ only in event name and
     * action text, so a view and a click for one card share the label.
     */
    private fun internalCampaignImpression(label: String) {
        firebaseService.logEvent(INTERNAL_CAMPAIGN_VIEW) {
            putString(EVENT_LABEL, label)
            putString(EVENT_CATEGORY, "internal campaign")
            putString(EVENT_ACTION, "internal campaign view")
        }
    }

    private fun internalCampaignClick(label: String) {
        firebaseService.logEvent(INTERNAL_CAMPAIGN_CLICK) {
            putString(EVENT_LABEL, label)
            putString(EVENT_CATEGORY, "internal campaign")
            putString(EVENT_ACTION, "internal campaign click")
        }
    }

    /**
     * Sets geo_region to the fixed value "US" and logged_in_status to "Signed-In" or "Anonymous"
     * from getUserStatus. Only these two properties change, and no event is logged.
     */
    fun updateUserProperty() {
        val analytics = Firebase.analytics
        analytics.setUserProperty(GEO_REGION, "US")
        analytics.setUserProperty(LOGGED_IN_STATUS, getUserStatus())
    }

    /**
     * Removal from the favorites list. The name may be null, and the method is always "favorites
     * list".
     */
    fun removeFavoriteHeartClicked(favoriteName: String?, restaurantId: Long) {
        firebaseService.logEvent(REMOVE_FAVORITE_CLICK) {
            putString(EVENT_CATEGORY, FAVORITES)
            putString(EVENT_ACTION, "remove_from_favorite")
            putString(EVENT_LABEL, favoriteName)
            putString(EVENT_METHOD, FAVORITES_LIST)
            putLong(STORE_ID, restaurantId)
        }
    }

    /**
     * Adding a favorite with the heart icon. addFavoriteModalClicked logs the same add_favorite
     * event with "modal" in place of "heart icon", so the method and action tell the two apart.
     */
    fun addFavoriteHeartClicked(favoriteName: String) {
        firebaseService.logEvent(ADD_FAVORITE_CLICK) {
            putString(EVENT_CATEGORY, FAVORITES)
            putString(EVENT_LABEL, favoriteName)
            putString(EVENT_METHOD, "heart icon")
            putString(EVENT_ACTION, "add|heart icon")
        }
    }

    /**
     * The three view_favorite methods share the event name and category. Action, label and method
     * tell apart the home card, the view-all link and the menu favorites tab.
     */
    fun viewFavoriteCardClicked(restaurantId: Long) {
        firebaseService.logEvent(VIEW_FAVORITE_CLICK) {
            putString(EVENT_CATEGORY, FAVORITES)
            putString(EVENT_ACTION, "view|home card")
            putString(EVENT_LABEL, FAVORITES_LIST)
            putString(EVENT_METHOD, "home card")
            putLong(STORE_ID, restaurantId)
        }
    }

    /**
     * Ordering a favorite from the home card. favoritesOrderClickedFavoriteList logs the same
     * event from the favorites list and adds the store ID.
     */
    fun favoritesOrderClicked(favoriteName: String?) {
        firebaseService.logEvent(FAVORITES_ORDER_CLICK) {
            putString(EVENT_CATEGORY, FAVORITES)
            putString(EVENT_LABEL, favoriteName)
            putString(EVENT_METHOD, "home card")
            putString(EVENT_ACTION, "add to cart")
        }
    }

    fun favoritesOrderClickedFavoriteList(favoriteName: String?, restaurantId: Long) {
        firebaseService.logEvent(FAVORITES_ORDER_CLICK) {
            putString(EVENT_CATEGORY, FAVORITES)
            putString(EVENT_ACTION, "add to cart")
            putString(EVENT_LABEL, favoriteName)
            putString(EVENT_METHOD, "favorites list")
            putLong(STORE_ID, restaurantId)
        }
    }

    fun viewFavoriteViewAllClicked(restaurantId: Long) {
        firebaseService.logEvent(VIEW_FAVORITE_CLICK) {
            putString(EVENT_CATEGORY, FAVORITES)
            putString(EVENT_ACTION, "view|view all click")
            putString(EVENT_LABEL, "favorites list")
            putString(EVENT_METHOD, "view all click")
            putLong(STORE_ID, restaurantId)
        }
    }

    fun viewFavoriteMenuTabClicked(restaurantId: Long) {
        firebaseService.logEvent(VIEW_FAVORITE_CLICK) {
            putString(EVENT_CATEGORY, FAVORITES)
            putString(EVENT_ACTION, "view|menu favorites")
            putString(EVENT_LABEL, "favorites list")
            putString(EVENT_METHOD, "menu favorites")
            putLong(STORE_ID, restaurantId)
        }
    }

    /**
     * Uses duplicate_item as both the event name and its category.
     */
    fun duplicateItemCartEvent(productName: String) {
        firebaseService.logEvent(DUPLICATE_ITEM) {
            putString(EVENT_CATEGORY, DUPLICATE_ITEM)
            putString(EVENT_LABEL, productName)
            putString(EVENT_ACTION, "click")
        }
    }

    /**
     * The two view_recents methods use action and method to tell the view-all link from the menu
     * recents tab.
     */
    fun viewRecentViewAllClicked() {
        firebaseService.logEvent(VIEW_RECENTS_CLICK) {
            putString(EVENT_CATEGORY, RECENTS)
            putString(EVENT_LABEL, RECENTS_LIST)
            putString(EVENT_METHOD, "view|home card")
            putString(EVENT_ACTION, "view|view all click")
        }
    }

    fun recentsOrderClicked() {
        firebaseService.logEvent(ORDER_RECENTS_CLICK) {
            putString(EVENT_CATEGORY, RECENTS)
            putString(EVENT_METHOD, "home card")
            putString(EVENT_ACTION, "add to cart")
        }
    }

    /**
     * Label and store ID are optional and are left out of the event when null. The store ID is
     * sent as a string.
     */
    fun recentOrderClickedRecentList(eventLabel: String?, storeId: Long?) {
        firebaseService.logEvent(ORDER_RECENTS_CLICK) {
            putString(EVENT_CATEGORY, RECENTS)
            putString(EVENT_METHOD, RECENTS_LIST)
            putString(EVENT_ACTION, "add to cart")
            eventLabel?.let { putString(EVENT_LABEL, it) }
            storeId?.let { putString(STORE_ID, it.toString()) }
        }
    }

    fun viewRecentTabView(restaurantId: Long) {
        firebaseService.logEvent(VIEW_RECENTS_CLICK) {
            putString(EVENT_CATEGORY, RECENTS)
            putString(EVENT_ACTION, "view|menu recents")
            putString(EVENT_LABEL, RECENTS_LIST)
            putString(EVENT_METHOD, "menu recents")
            putLong(STORE_ID, restaurantId)
        }
    }

    /**
     * The form_submit methods from here to submitPromoEvent differ only in the form name, which is
     * repeated as the label, and each sends the action "form_submit success".
     */
    fun submitGiftCardInfo() {
        firebaseService.logEvent(FORM_SUBMIT) {
            putString(FORM_NAME, "gift_card_entry")
            putString(EVENT_LABEL, "gift_card_entry")
            putString(EVENT_CATEGORY, "form")
            putString(EVENT_ACTION, FORM_SUBMIT_SUCCESS)
        }
    }

    fun submitCreditCard() {
        firebaseService.logEvent(FORM_SUBMIT) {
            putString(FORM_NAME, "credit_card_entry")
            putString(EVENT_LABEL, "credit_card_entry")
            putString(EVENT_CATEGORY, "form")
            putString(EVENT_ACTION, FORM_SUBMIT_SUCCESS)
        }
    }

    fun submitOloCard() {
        firebaseService.logEvent(FORM_SUBMIT) {
            putString(FORM_NAME, "olo_card_entry")
            putString(EVENT_LABEL, "olo_card_entry")
            putString(EVENT_CATEGORY, "form")
            putString(EVENT_ACTION, FORM_SUBMIT_SUCCESS)
        }
    }

    fun submitCarInfo() {
        firebaseService.logEvent(FORM_SUBMIT) {
            putString(FORM_NAME, "car_info")
            putString(EVENT_LABEL, "car_info")
            putString(EVENT_CATEGORY, "form")
            putString(EVENT_ACTION, FORM_SUBMIT_SUCCESS)
        }
    }

    // A guest chose to sign up from the contact form.
    fun signUpClick() {
        // The event name is the literal "sign_up_click", the same text as the public SIGN_UP_CLICK
        // constant. Unlike the form_submit events, it carries no form_name or action.
        firebaseService.logEvent("sign_up_click") {
            putString(EVENT_CATEGORY, "form")
            putString(EVENT_LABEL, "guest_contact_info")
        }
    }

    fun submitContactInfo() {
        firebaseService.logEvent(FORM_SUBMIT) {
            putString(FORM_NAME, "guest_contact_info")
            putString(EVENT_LABEL, "guest_contact_info")
            putString(EVENT_CATEGORY, "form")
            putString(EVENT_ACTION, FORM_SUBMIT_SUCCESS)
        }
    }

    fun submitPromoEvent() {
        firebaseService.logEvent(FORM_SUBMIT) {
            putString(FORM_NAME, "add_promo")
            putString(EVENT_LABEL, "add_promo")
            putString(EVENT_CATEGORY, "form")
            putString(EVENT_ACTION, FORM_SUBMIT_SUCCESS)
        }
    }

    /**
     * The applied coupon text goes in coupon_name, and the discount type is always "promo".
     */
    fun promoAppliedEvent(appliedCoupon: String) {
        firebaseService.logEvent(PROMO_APPLIED) {
            putString(DISCOUNT_TYPE, "promo")
            putString(COUPON_NAME, appliedCoupon)
            putString(EVENT_LABEL, "promo code applied")
            putString(EVENT_ACTION, "apply")
            putString(EVENT_CATEGORY, "checkout")
        }
    }

    /**
     * The form_start methods put the same text in event_action and differ only in form_name. Each
     * form_name matches the one used by the related form_submit event, such as "add_promo".
     */
    fun addPromoStartEvent() {
        firebaseService.logEvent(FORM_START) {
            putString(EVENT_ACTION, FORM_START)
            putString(FORM_NAME, "add_promo")
        }
    }

    fun giftCardEntryStartEvent() {
        firebaseService.logEvent(FORM_START) {
            putString(EVENT_ACTION, FORM_START)
            putString(FORM_NAME, "gift_card_entry")
        }
    }

    fun creditCardEntryStartEvent() {
        firebaseService.logEvent(FORM_START) {
            putString(EVENT_ACTION, FORM_START)
            putString(FORM_NAME, "credit_card_entry")
        }
    }

    fun carInfoStartEvent() {
        firebaseService.logEvent(FORM_START) {
            putString(EVENT_ACTION, FORM_START)
            putString(FORM_NAME, "car_info")
        }
    }

    /**
     * Menu and tab navigation share the navigation category. The label is the caller's text, and
     * the action tells menu navigation from global navigation.
     */
    fun menuNavClick(category: String) {
        firebaseService.logEvent(MENU_NAV_CLICK) {
            putString(EVENT_CATEGORY, NAVIGATION)
            putString(EVENT_LABEL, category)
            putString(EVENT_ACTION, "menu nav_click")
        }
    }

    fun tabNavClick(selectedTab: String) {
        firebaseService.logEvent(NAV_CLICK) {
            putString(EVENT_CATEGORY, NAVIGATION)
            putString(EVENT_LABEL, selectedTab)
            putString(EVENT_ACTION, "global nav_click")
        }
    }

    /**
     * The account link methods from here to accessibilityClickEvent build identical events with
     * the same name, category and action. Only the caller's label differs, so each method is a
     * separate entry point for the same event.
     */
    fun findRestaurantClickEvent(label: String) {
        firebaseService.logEvent(ACCOUNT_LINK_CLICK) {
            putString(EVENT_LABEL, label)
            putString(EVENT_CATEGORY, ACCOUNT_LINK_CLICK_CATEGORY)
            putString(EVENT_ACTION, ACCOUNT_LINK_CLICK_ACTION)
        }
    }

    fun accountEditProfileEvent() {
        firebaseService.logEvent(ACCOUNT_EDIT_START) {
            putString(EVENT_CATEGORY, "profile")
            putString(EVENT_ACTION, "update on dr website")
        }
    }

    fun missingPointsClickEvent(label: String) {
        firebaseService.logEvent(ACCOUNT_LINK_CLICK) {
            putString(EVENT_LABEL, label)
            putString(EVENT_CATEGORY, ACCOUNT_LINK_CLICK_CATEGORY)
            putString(EVENT_ACTION, ACCOUNT_LINK_CLICK_ACTION)
        }
    }

    fun purchaseGiftCardsClickEvent(label: String) {
        firebaseService.logEvent(ACCOUNT_LINK_CLICK) {
            putString(EVENT_LABEL, label)
            putString(EVENT_CATEGORY, ACCOUNT_LINK_CLICK_CATEGORY)
            putString(EVENT_ACTION, ACCOUNT_LINK_CLICK_ACTION)
        }
    }

    fun dineRewardsClickEvent(label: String) {
        firebaseService.logEvent(ACCOUNT_LINK_CLICK) {
            putString(EVENT_LABEL, label)
            putString(EVENT_CATEGORY, ACCOUNT_LINK_CLICK_CATEGORY)
            putString(EVENT_ACTION, ACCOUNT_LINK_CLICK_ACTION)
        }
    }

    fun viewProfileClickEvent(label: String) {
        firebaseService.logEvent(ACCOUNT_LINK_CLICK) {
            putString(EVENT_LABEL, label)
            putString(EVENT_CATEGORY, ACCOUNT_LINK_CLICK_CATEGORY)
            putString(EVENT_ACTION, ACCOUNT_LINK_CLICK_ACTION)
        }
    }

    fun helpClickEvent(label: String) {
        firebaseService.logEvent(ACCOUNT_LINK_CLICK) {
            putString(EVENT_LABEL, label)
            putString(EVENT_CATEGORY, ACCOUNT_LINK_CLICK_CATEGORY)
            putString(EVENT_ACTION, ACCOUNT_LINK_CLICK_ACTION)
        }
    }

    fun questionsAndFeedbackClickEvent(label: String) {
        firebaseService.logEvent(ACCOUNT_LINK_CLICK) {
            putString(EVENT_LABEL, label)
            putString(EVENT_CATEGORY, ACCOUNT_LINK_CLICK_CATEGORY)
            putString(EVENT_ACTION, ACCOUNT_LINK_CLICK_ACTION)
        }
    }

    fun privacyPolicyEvent(label: String) {
        firebaseService.logEvent(ACCOUNT_LINK_CLICK) {
            putString(EVENT_LABEL, label)
            putString(EVENT_CATEGORY, ACCOUNT_LINK_CLICK_CATEGORY)
            putString(EVENT_ACTION, ACCOUNT_LINK_CLICK_ACTION)
        }
    }

    fun termsAndConditionsClickEvent(label: String) {
        firebaseService.logEvent(ACCOUNT_LINK_CLICK) {
            putString(EVENT_LABEL, label)
            putString(EVENT_CATEGORY, ACCOUNT_LINK_CLICK_CATEGORY)
            putString(EVENT_ACTION, ACCOUNT_LINK_CLICK_ACTION)
        }
    }

    fun ccpaClickEvent(label: String) {
        firebaseService.logEvent(ACCOUNT_LINK_CLICK) {
            putString(EVENT_LABEL, label)
            putString(EVENT_CATEGORY, ACCOUNT_LINK_CLICK_CATEGORY)
            putString(EVENT_ACTION, ACCOUNT_LINK_CLICK_ACTION)
        }
    }

    fun accessibilityClickEvent(label: String) {
        firebaseService.logEvent(ACCOUNT_LINK_CLICK) {
            putString(EVENT_LABEL, label)
            putString(EVENT_CATEGORY, ACCOUNT_LINK_CLICK_CATEGORY)
            putString(EVENT_ACTION, ACCOUNT_LINK_CLICK_ACTION)
        }
    }

    /**
     * Account deletion logs a start event on the first click and a confirm event with the label
     * "success" after the deletion.
     */
    fun accountDeletionProfileEvent() {
        firebaseService.logEvent(ACCOUNT_DELETE_START) {
            putString(EVENT_CATEGORY, "account deletion")
            putString(EVENT_LABEL, "start")
            putString(EVENT_ACTION, "click")
        }
    }

    fun accountDeleted() {
        firebaseService.logEvent(ACCOUNT_DELETE_CONFIRM) {
            putString(EVENT_CATEGORY, "account deletion")
            putString(EVENT_LABEL, "success")
            putString(EVENT_ACTION, "button click")
        }
    }

    /**
     * Logs one of two events. The confirmation modal sends the _confirm name with the label
     * "Confirm", and the trash icon sends the plain name with no label. Both report the payment
     * type as "credit card".
     */
    fun deletePaymentEvent(isDeleteConfirmation: Boolean) {
        if (isDeleteConfirmation) {
            firebaseService.logEvent(DELETE_PAYMENT_METHOD_CONFIRM) {
                putString(EVENT_CATEGORY, "delete payment method")
                putString(EVENT_ACTION, "modal interaction")
                putString(EVENT_LABEL, "Confirm")
                putString(PAYMENT_TYPE, "credit card")
            }
        } else {
            firebaseService.logEvent(DELETE_PAYMENT_METHOD) {
                putString(EVENT_CATEGORY, "delete payment method")
                putString(EVENT_ACTION, "trash icon click")
                putString(PAYMENT_TYPE, "credit card")
            }
        }
    }

    /**
     * Check-in clicks differ only in the screen name. checkInClickEvent stores it under the key
     * "screen_view", which serves here as a parameter key, not as the event name.
     */
    fun checkInConfirmationClick() = checkInClickEvent("Confirmation Details")
    fun checkInHomeClick() = checkInClickEvent("Home")

    private fun checkInClickEvent(screenName: String) {
        firebaseService.logEvent(CHECK_IN_CLICK) {
            putString(SCREEN_VIEW, screenName)
        }
    }

    /**
     * Items are added only when a product list is given. The category tree may be null and is
     * passed on to AnalyticsLogic as it is.
     */
    fun checkoutClicked(products: List<BasketProduct>?, categories: ProductCategories?) {
        firebaseService.logEvent(BEGIN_CHECKOUT) {
            putString(EVENT_CATEGORY, "checkout")
            putString(EVENT_ACTION, "checkout_click")
            putString(EVENT_LABEL, "begin_checkout_click")
            products?.let { putParcelableArrayList(ITEMS, AnalyticsLogic.getBasketProductItemsBundle(it, categories)) }
        }
    }

    fun cartClickEvent() {
        firebaseService.logEvent(CART_CLICK) {
            putString(EVENT_CATEGORY, "buttons")
            putString(EVENT_LABEL, "cart")
            putString(EVENT_ACTION, "cart_button_click")
        }
    }

    fun changeScheduleTimeClick() {
        firebaseService.logEvent(CHANGE_SCHEDULE_TIME_CLICK) {
            putString(EVENT_CATEGORY, "buttons")
            putString(EVENT_ACTION, "change schedule time click")
            putString(EVENT_LABEL, "change schedule time")
        }
    }

    /**
     * Sends only curbside_check_in_status, always with the text "check in success".
     */
    fun checkInParkingSpotAssignmentSuccess() {
        firebaseService.logEvent(CHECK_IN_PARKING_SPOT_ASSIGNMENT_SUCCESS) {
            putString(CURBSIDE_CHECK_IN_STATUS, "check in success")
        }
    }

    /**
     * The flag methods only record an entry point. Nothing is logged until startOrder sees a
     * Created basket, and setEntryPoint may ignore the flag when a basket GUID is already stored.
     */
    fun flagHomeNewOrder() = setEntryPoint(BeginOrderEntryPoint.HomeOrderButton)
    fun flagLTOOrder() = setEntryPoint(BeginOrderEntryPoint.LTO)
    fun flagFindLocation() = setEntryPoint(BeginOrderEntryPoint.FindLocation)
    /**
     * The getOnTheList and dorveTo wrappers differ only in the method text. The account variants
     * send "find location".
     */
    fun getOnTheListHomeClick() = getOntTheListClickEvent("home")
    fun getOnTheListAccountClick() = getOntTheListClickEvent("find location")
    fun getOnTheListOrderClick() = getOntTheListClickEvent("order")
    fun getOnTheListWineDinnerClick() = getOntTheListClickEvent("special reservation")
    fun dorveToHomeClick() = dorveToStartEvent("home")
    fun dorveToAccountClick() = dorveToStartEvent("find location")
    fun dorveToOrderClick() = dorveToStartEvent("order")
    fun dorveToWaitlistClick() = dorveToStartEvent("reservation")
    /**
     * Each wine dinner variant passes the store number as the extRef that loses its prefix, along
     * with its own method, such as "reservation" or "special_reservation".
     */
    fun wineDinnerReservationClick(restaurantId: Long, storeNumber: String?, dateWineDinner: String?) =
        wineDinnerClickEvent(restaurantId, storeNumber, dateWineDinner, "reservation")

    fun wineDinnerOrderClick(restaurantId: Long, storeNumber: String?, dateWineDinner: String?) =
        wineDinnerClickEvent(restaurantId, storeNumber, dateWineDinner, "order")

    fun wineDinnerAccountClick(restaurantId: Long, storeNumber: String?, dateWineDinner: String?) =
        wineDinnerClickEvent(restaurantId, storeNumber, dateWineDinner, "find_location")

    fun wineDinnerClick(restaurantId: Long, storeNumber: String?, dateWineDinner: String?) =
        wineDinnerClickEvent(restaurantId, storeNumber, dateWineDinner, "special_reservation")

    /**
     * Always returns WAITLIST. Each waitlist event that takes an optional category falls back to
     * it.
     */
    private fun setCategoryByFlavor(): String = WAITLIST

    /**
     * Both the store ID and the unit ID arrive as strings. The unit ID goes into the label and may
     * be null.
     */
    fun dorveToContactSubmitted(restaurantId: String, unitId: String?, method: String) {
        firebaseService.logEvent(SPECIAL_RESERVATION_CONTACT_SUBMITTED) {
            putString(EVENT_CATEGORY, SPECIAL_RESERVATION)
            putString(EVENT_ACTION, "contact info submitted")
            putString(EVENT_LABEL, unitId)
            putString(STORE_ID, restaurantId)
            putString(EVENT_METHOD, method)
        }
    }

    fun dorveToDetails(method: String) {
        firebaseService.logEvent(SPECIAL_RESERVATION_DETAILS) {
            putString(EVENT_CATEGORY, SPECIAL_RESERVATION)
            putString(EVENT_ACTION, "reservation details")
            putString(EVENT_METHOD, method)
        }
    }

    /**
     * The caller supplies the action text, and the restaurant ID goes in as a long.
     */
    fun dorveToDetailsSubmitted(
        restaurantId: Long,
        unitId: String?,
        method: String,
        eventAction: String?
    ) {
        firebaseService.logEvent(SPECIAL_RESERVATION_DETAILS_SUBMITTED) {
            putString(EVENT_CATEGORY, SPECIAL_RESERVATION)
            putString(EVENT_ACTION, eventAction)
            putString(EVENT_LABEL, unitId)
            putLong(STORE_ID, restaurantId)
            putString(EVENT_METHOD, method)
        }
    }

    /**
     * Like reservationRestaurantSelected, but under the special reservation category. The label is
     * extRef after removePrefixBrand, or empty when extRef is null.
     */
    fun dorveToRestaurantSelected(
        extRef: String?,
        restaurantId: Long,
        method: String,
    ) {
        val remove = removePrefixBrand(extRef.orEmpty())
        firebaseService.logEvent(SPECIAL_RESERVATION_RESTAURANT_SELECTED) {
            putString(EVENT_CATEGORY, SPECIAL_RESERVATION)
            putString(EVENT_ACTION, "store selected")
            putString(EVENT_LABEL, remove)
            putLong(STORE_ID, restaurantId)
            putString(EVENT_METHOD, method)
        }
    }

    fun dorveToSignupSuccess(restaurantId: Long, unitId: String, method: String) {
        firebaseService.logEvent(SPECIAL_RESERVATION_SIGNUP_SUCCESS) {
            putString(EVENT_CATEGORY, SPECIAL_RESERVATION)
            putString(EVENT_ACTION, "sign up success")
            putString(EVENT_LABEL, unitId)
            putLong(STORE_ID, restaurantId)
            putString(EVENT_METHOD, method)
        }
    }

    fun scheduleTimeClick() {
        firebaseService.logEvent(SCHEDULE_TIME_CLICK) {
            putString(EVENT_CATEGORY, "buttons")
            putString(EVENT_ACTION, "schedule time click")
            putString(EVENT_LABEL, "schedule time")
        }
    }

    /**
     * Strips the three prefixes in a fixed order, each at most once, so the result depends on that
     * order. "1_7_12" loses "1_", then "7_", and becomes "12". "6_7_12" loses only "6_" and
     * becomes "7_12", because "7_" is checked before "6_" is removed. Text without any of the
     * prefixes, including an empty string, comes back unchanged.
     */
    private fun removePrefixBrand(text: String) =
        text.removePrefix("1_")
            .removePrefix("7_")
            .removePrefix("6_")

    fun reservationShareWithFriendsSuccess() {
        firebaseService.logEvent(WAITLIST_SHARE_SUCCESS) {
            putString(EVENT_CATEGORY, WAITLIST)
            putString(EVENT_ACTION, "share success")
        }
    }

    /**
     * The cancel, modify and completed methods share one shape. The category falls back to
     * "waitlist" when null, the label is the prefix-stripped extRef, and the store ID is a long.
     * They differ only in event name and action text.
     */
    fun reservationCancelReservationSuccess(
        restaurantId: Long,
        extRef: String?,
        eventCategory: String? = null,
        eventMethod: String
    ) {
        val remove = removePrefixBrand(extRef.orEmpty())
        firebaseService.logEvent(WAITLIST_CANCEL_SUCCESS) {
            putString(
                EVENT_CATEGORY,
                eventCategory ?: setCategoryByFlavor()
            )
            putString(EVENT_ACTION, "cancel success")
            putString(EVENT_LABEL, remove)
            putLong(STORE_ID, restaurantId)
            putString(EVENT_METHOD, eventMethod)
        }
    }

    fun reservationModifyReservationSuccess(
        restaurantId: Long,
        extRef: String?,
        eventCategory: String? = null,
        eventMethod: String
    ) {
        val remove = removePrefixBrand(extRef.orEmpty())
        firebaseService.logEvent(WAITLIST_MODIFY_SUCCESS) {
            putString(
                EVENT_CATEGORY,
                eventCategory ?: setCategoryByFlavor()
            )
            putString(EVENT_ACTION, "modify success")
            putString(EVENT_LABEL, remove)
            putLong(STORE_ID, restaurantId)
            putString(EVENT_METHOD, eventMethod)
        }
    }

    fun reservationCompletedEvent(
        restaurantId: Long,
        extRef: String?,
        eventCategory: String? = null,
        eventMethod: String
    ) {
        val remove = removePrefixBrand(extRef.orEmpty())
        firebaseService.logEvent(WAITLIST_SIGNUP_SUCCESS) {
            putString(
                EVENT_CATEGORY,
                eventCategory ?: setCategoryByFlavor()
            )
            putString(EVENT_ACTION, "sign up success")
            putString(EVENT_LABEL, remove)
            putLong(STORE_ID, restaurantId)
            putString(EVENT_METHOD, eventMethod)
        }
    }

    /**
     * Always uses the "waitlist" category. Unlike the cancel and modify methods, this one offers
     * no category override.
     */
    fun reservationRestaurantSelected(
        restaurantId: Long,
        extRef: String?,
        method: String,
    ) {
        val remove = removePrefixBrand(extRef.orEmpty())
        firebaseService.logEvent(WAITLIST_RESTAURANT_SELECTED) {
            putString(EVENT_CATEGORY, setCategoryByFlavor())
            putString(EVENT_ACTION, "store selected")
            putString(EVENT_LABEL, remove)
            putLong(STORE_ID, restaurantId)
            putString(EVENT_METHOD, method)
        }
    }

    /**
     * Takes a store number instead of an extRef but strips it the same way. Action and method come
     * from the caller, and the category falls back to "waitlist".
     */
    fun reservationDetailsFilled(
        restaurantId: Long,
        storeNumber: String?,
        eventAction: String,
        eventMethod: String,
        eventCategory: String? = null
    ) {
        val remove = removePrefixBrand(storeNumber.orEmpty())
        firebaseService.logEvent(WAITLIST_DETAILS_SUBMITTED) {
            putString(
                EVENT_CATEGORY,
                eventCategory ?: setCategoryByFlavor()
            )
            putString(EVENT_ACTION, eventAction)
            putString(EVENT_LABEL, remove)
            putLong(STORE_ID, restaurantId)
            putString(EVENT_METHOD, eventMethod)
        }
    }

    /**
     * The store ID arrives as a string. The method may be null, in which case the method key is
     * put with null.
     */
    fun reservationSubmitContactInfo(
        eventCategory: String? = null,
        extRef: String?,
        storeId: String,
        method: String? = null,
    ) {
        val remove = removePrefixBrand(extRef.orEmpty())
        firebaseService.logEvent(WAITLIST_CONTACT_SUBMITTED) {
            putString(
                EVENT_CATEGORY,
                eventCategory ?: setCategoryByFlavor()
            )
            putString(EVENT_ACTION, "contact info submitted")
            putString(EVENT_LABEL, remove)
            putString(STORE_ID, storeId)
            putString(EVENT_METHOD, method)
        }
    }

    /**
     * The modify, cancel and share click events put the caller's category and method as given,
     * with no fallback to "waitlist", so null values reach the event as null.
     */
    fun waitlistModifyClick(eventCategory: String?, eventMethod: String?) {
        firebaseService.logEvent(WAITLIST_MODIFY_CLICK) {
            putString(EVENT_CATEGORY, eventCategory)
            putString(EVENT_ACTION, "modify click")
            putString(EVENT_METHOD, eventMethod)
        }
    }

    fun waitlistCancelClick(eventCategory: String?, eventMethod: String?) {
        firebaseService.logEvent(WAITLIST_CANCEL_CLICK) {
            putString(EVENT_CATEGORY, eventCategory)
            putString(EVENT_ACTION, "cancel click")
            putString(EVENT_METHOD, eventMethod)
        }
    }

    fun waitlistShareClick(eventCategory: String?, eventMethod: String?) {
        firebaseService.logEvent(WAITLIST_SHARE_CLICK) {
            putString(EVENT_CATEGORY, eventCategory)
            putString(EVENT_ACTION, "share click")
            putString(EVENT_METHOD, eventMethod)
        }
    }

    /**
     * permissionType is used twice, as the category and as a parameter key of its own. So
     * ("location", "allow") logs event_category "location", event_action "allow" and location
     * "allow".
     */
    fun userPermissionSelected(permissionType: String, userChoice: String) {
        firebaseService.logEvent(USER_PERMISSION_SELECTED) {
            putString(EVENT_CATEGORY, permissionType)
            putString(EVENT_ACTION, userChoice)
            putString(permissionType, userChoice)
        }
    }

    /**
     * The category is the literal "get on the list", the same text as the public GET_ON_THE_LIST
     * constant. The extRef is sent without removePrefixBrand, and the store ID is sent as a
     * string.
     */
    fun waitListCriteriaMet(extRef: String, restaurantId: Long) {
        firebaseService.logEvent(WAITLIST_CRITERIA_MET) {
            putString(EVENT_CATEGORY, "get on the list")
            putString(EVENT_ACTION, "criteria met")
            putString(EVENT_LABEL, extRef)
            putString(STORE_ID, restaurantId.toString())
        }
    }

    /**
     * The error code travels in event_action, with the message under error_message and the
     * caller's label in event_label.
     */
    fun submitCVVRevalidation(errorCode: String, errorMessage: String, eventLabel: String) {
        firebaseService.logEvent(SUBMIT_CVV_REVALIDATION) {
            putString(EVENT_CATEGORY, "payment")
            putString(EVENT_ACTION, errorCode)
            putString(ERROR_MESSAGE, errorMessage)
            putString(EVENT_LABEL, eventLabel)
        }
    }

    /**
     * special_requests_filled is sent as a boolean, while the other parameters here are strings.
     */
    fun openTablePreferredTimeSelected(hasSpecialRequest: Boolean, eventLabel: String) {
        firebaseService.logEvent(WAITLIST_TIME_SELECTION) {
            putString(EVENT_CATEGORY, RESERVATION)
            putString(EVENT_ACTION, "time selection")
            putBoolean(SPECIAL_REQUEST_FILLED, hasSpecialRequest)
            putString(EVENT_LABEL, eventLabel)
        }
    }

    /**
     * Works like deletePaymentEvent, for addresses. isModal selects the confirm event with the
     * label "Confirm"; otherwise the trash icon event is logged without a label.
     */
    fun deleteDeliveryEvent(isModal: Boolean) {
        if (isModal) {
            firebaseService.logEvent(DELETE_ADDRESS_CONFIRM) {
                putString(EVENT_CATEGORY, "delete address")
                putString(EVENT_ACTION, "modal interaction")
                putString(EVENT_LABEL, "Confirm")
            }
        } else {
            firebaseService.logEvent(DELETE_ADDRESS) {
                putString(EVENT_CATEGORY, "delete address")
                putString(EVENT_ACTION, "trash icon click")
            }
        }
    }

    /**
     * These two checkout steps are logged by name only, and this class supplies no parameters for
     * them.
     */
    fun checkoutStepPayment() = firebaseService.logEvent(CHECKOUT_STEP_PAYMENT)
    fun checkoutStepDeliveryAddressUpdate() = firebaseService.logEvent(CHECKOUT_STEP_DELIVERY_ADDRESS_UPDATE)
    /**
     * Both redeem overlay choices log redeem_overlay and differ only in the label.
     */
    fun orderAtRestaurantEvent() {
        firebaseService.logEvent(REDEEM_REWARD_OVERLAY) {
            putString(EVENT_CATEGORY, "redeem overlay")
            putString(EVENT_LABEL, "order at restaurant click")
            putString(EVENT_ACTION, "click")
        }
    }

    fun orderInAppEvent() {
        firebaseService.logEvent(REDEEM_REWARD_OVERLAY) {
            putString(EVENT_CATEGORY, "redeem overlay")
            putString(EVENT_LABEL, "order in app click")
            putString(EVENT_ACTION, "click")
        }
    }

    fun upSellClicked() {
        firebaseService.logEvent(UPSELL_CLICK) {
            putString(EVENT_CATEGORY, "buttons")
            putString(EVENT_ACTION, "add upsell click")
            putString(EVENT_LABEL, "add upsell")
        }
    }

    /**
     * Reported with FindingMethod.CART, so the list name becomes "menu" and the finding method
     * "pdp". A FromCartOptions preselection turns the event into update_item.
     */
    fun addToCartPdpEvent(storeId: Long, product: Product, quantity: Int, cost: Float, preselectionResult: PreselectionResult?) {
        addToCartEvent(storeId, FindingMethod.CART, product, quantity, cost, preselectionResult)
    }

    /**
     * The value is the basket total from calculateBasketProductsTotal, converted to Float. The
     * list name is "order summary" and the finding method is "duplicate".
     */
    fun addToCartDuplicateEvent(
        storeId: Long,
        listProduct: List<BasketProduct>,
        productCategories: ProductCategories?
    ) {
        addToCartEvent(
            storeId,
            FindingMethod.DUPLICATE,
            cost = AnalyticsLogic.calculateBasketProductsTotal(listProduct).toFloat(),
            listProduct = listProduct,
            productCategories = productCategories
        )
    }

    /**
     * Saves the finding method's value, such as "favorites" or "recents", in shared preferences
     * before logging. checkoutPurchaseEvent later reads it back as the purchase's event_category,
     * so the most recent call here decides that category.
     */
    fun addToCartFavoritesOrRecentsEvent(
        storeId: Long,
        listProduct: List<BasketProduct>,
        findingMethod: FindingMethod,
        productCategories: ProductCategories?
    ) {
        normerioSharedPrefs.setAddToCartCategoryEvent(findingMethod.value)
        addToCartEvent(
            storeId,
            findingMethod,
            cost = AnalyticsLogic.calculateBasketProductsTotal(listProduct).toFloat(),
            listProduct = listProduct,
            productCategories = productCategories
        )
    }

    /**
     * The upsell item's cost string goes through sanitizeCurrencyFromString and is used both
     * inside the UpsellProduct and as the event value. A null name becomes an empty string before
     * removeSpecialsCharacters. The event reports "order summary" as the list name and "up-sell"
     * as the finding method.
     */
    fun addToCartUpsellEvent(storeId: Long, quantity: Int, upsellItem: Item) {
        val cost = sanitizeCurrencyFromString(upsellItem.cost)
        addToCartEvent(
            storeId,
            FindingMethod.UPSELL,
            UpsellProduct(removeSpecialsCharacters(upsellItem.name ?: ""), cost, upsellItem.id),
            quantity,
            cost
        )
    }

    /**
     * Uses the same store_selected event as storeSelectedEvent, with both category and action set
     * to "automatic selection".
     */
    fun storeSelectedAutomaticallyEvent(storeId: Long) {
        firebaseService.logEvent(STORE_SELECTED) {
            putString(EVENT_CATEGORY, "automatic selection")
            putString(EVENT_ACTION, "automatic selection")
            putLong(STORE_ID, storeId)
        }
    }

    /**
     * The category comes from the entry point, and null gives an empty string. The when is
     * exhaustive over the enum plus null, so adding a LocationEntryPoint constant will not compile
     * until it is mapped here. The action is the caller's CTA label.
     */
    fun storeSelectedEvent(storeId: Long, extRef: String?, entryPoint: LocationEntryPoint?, ctaLabel: String?) {
        val remove = removePrefixBrand(extRef.orEmpty())
        firebaseService.logEvent(STORE_SELECTED) {
            putString(
                EVENT_CATEGORY,
                when (entryPoint) {
                    LocationEntryPoint.FIND_RESTAURANT -> "find location"
                    LocationEntryPoint.HANDOFF -> "order"
                    LocationEntryPoint.RESERVATION -> RESERVATION
                    LocationEntryPoint.ADD_VISIT -> "missing points"
                    LocationEntryPoint.WINE_DINNER -> SPECIAL_RESERVATION
                    null -> ""
                }
            )
            putString(EVENT_LABEL, remove)
            putLong(STORE_ID, storeId)
            putString(EVENT_ACTION, ctaLabel)
        }
    }

    /**
     * Internal, so code in the same module can call it as well as init, which calls it after each
     * login. The action is the number of entries in the rewards wallet, so three rewards give "3".
     * The points are the current points value as a string.
     */
    internal fun rewardsUserEvent() {
        firebaseService.logEvent(USER_IDENTIFIED) {
            putString(EVENT_CATEGORY, "rewards")
            putString(EVENT_LABEL, "reward point balance")
            putString(EVENT_ACTION, "${loyaltyService.rewardsWalletFlow().value.size}")
            putString(DINE_REWARDS_POINTS, loyaltyService.userCurrentPoints().value.toString())
        }
    }

    fun missingVisitsFormStart(formName: String) {
        firebaseService.logEvent(FORM_START) {
            putString(FORM_NAME, formName)
            putString(EVENT_ACTION, FORM_START)
            putString(FORM_NAME, "missing_points")
        }
    }

    /**
     * A failed missing-visits form logs form_error, not form_submit, with the failure action and
     * the caller's form name.
     */
    fun submitMissingVisitFormFailure(formName: String) {
        firebaseService.logEvent(FORM_ERROR) {
            putString(FORM_NAME, formName)
            putString(EVENT_ACTION, FORM_SUBMIT_FAILURE)
            putString(EVENT_CATEGORY, "form")
        }
    }

    /**
     * Success uses the shared form_submit event with the caller's form name.
     */
    fun submitMissingVisitFormSuccess(formName: String) {
        firebaseService.logEvent(FORM_SUBMIT) {
            putString(FORM_NAME, formName)
            putString(EVENT_ACTION, FORM_SUBMIT_SUCCESS)
            putString(EVENT_CATEGORY, "form")
        }
    }

    /**
     * The caller's key becomes the action and methodType the method. Either may be null.
     */
    fun missingVisitsEvent(key: String?, methodType: String?) {
        firebaseService.logEvent(MISSING_VISITS_EVENT) {
            putString(EVENT_CATEGORY, "rewards")
            putString(EVENT_LABEL, "missing visits addition")
            putString(EVENT_ACTION, key)
            putString(EVENT_METHOD, methodType)
        }
    }

    /**
     * The wine name and varietal are added only when properties are given, and the varietal is
     * sent as item_list_name. The store ID is a string.
     */
    fun promotionalWineCLick(wineClubProperties: WineClubProperties?, storeId: String) {
        firebaseService.logEvent(PROMOTIONAL_WINE_CLICK) {
            putString(EVENT_CATEGORY, PROMOTIONAL_WINE)
            putString(EVENT_ACTION, PROMOTIONAL_WINE_SELECTED)
            wineClubProperties?.run {
                putString(EVENT_LABEL, wineName)
                putString(ITEM_LIST_NAME, wineVarietal)
            }
            putString(STORE_ID, storeId)
        }
    }

    /**
     * PRODUCT_VIEW holds "wine_name", so that string is the action text and the same key also
     * carries the wine's name. Bottle and glass prices are formatted by formatPriceAnalytics. All
     * the wine fields are added only when properties are present.
     */
    fun viewPromotionalWine(wineClubProperties: WineClubProperties?) {
        firebaseService.logEvent(VIEW_PROMOTIONAL_WINE) {
            putString(EVENT_CATEGORY, PROMOTIONAL_WINE)
            putString(EVENT_ACTION, PRODUCT_VIEW)
            wineClubProperties?.run {
                putString(EVENT_LABEL, wineName)
                putString(BOTTLE_VALUE, formatPriceAnalytics(prices.bottlePrice))
                putString(GLASS_VALUE, formatPriceAnalytics(prices.glassPrice))
                putString(PRODUCT_VIEW, wineName)
            }
        }
    }

    /**
     * Logged as begin_checkout, the same event name checkoutClicked uses, with the items built
     * from the recent order.
     */
    fun viewedCurbsideCheckInButton(isCheckInCtaVisible: Boolean, recentOrder: RecentOrder) {
        firebaseService.logEvent(BEGIN_CHECKOUT) {
            putString(CURBSIDE_CHECK_IN_STATUS, AnalyticsLogic.resolveOrderStatus(recentOrder))
            putString(CURBSIDE_CHECK_IN_STATUS, AnalyticsLogic.resolveViewCheckedInStatus(isCheckInCtaVisible))
            putParcelableArrayList(ITEMS, AnalyticsLogic.recentOrderBundle(recentOrder))
        }
    }

    /**
     * The button name goes in the action and the screen name in the label.
     */
    fun unavailableItemModalClickEvent(buttonName: String, screenName: String) {
        firebaseService.logEvent(MODAL_CLICK) {
            putString(EVENT_CATEGORY, "item unavailable")
            putString(EVENT_ACTION, buttonName)
            putString(EVENT_LABEL, screenName)
        }
    }

    /**
     * A label is added only when AnalyticsLogic returns one for the instructions and recipient
     * combination. Otherwise the event has only an action and a category.
     */
    fun addToCartClick(hasInstructions: Boolean, hasRecipient: Boolean) {
        firebaseService.logEvent(ADDED_TO_CART_CLICK) {
            putString(EVENT_ACTION, ADD_TO_CART_PARAM)
            putString(EVENT_CATEGORY, "additional order information")
            val eventLabel = AnalyticsLogic.addToCartEventLabelLogic(hasInstructions, hasRecipient)
            if (eventLabel != null) {
                putString(EVENT_LABEL, eventLabel)
            }
        }
    }

    /**
     * Builds the purchase event from the placed order. event_category is the finding method that
     * addToCartFavoritesOrRecentsEvent last saved in preferences. Money fields go in as floats,
     * and each is skipped when the order lacks it. Payment type, card type, order-level discount
     * and items come from AnalyticsLogic. Reward and coupon details are added last.
     */
    fun checkoutPurchaseEvent(
        restaurantId: Long,
        recentOrder: RecentOrder,
        methods: List<PaymentMethod>,
        productsFromBasket: List<BasketProduct>,
        giftCard: Int?,
        categories: ProductCategories?
    ) {
        firebaseService.logEvent(PURCHASE) {
            putLong(STORE_ID, restaurantId)
            putString(CHECKOUT_STEP, "purchase")
            putString(EVENT_ACTION, PURCHASE)
            putString(EVENT_CATEGORY, normerioSharedPrefs.getAddToCartCategoryEvent())
            putString(CURRENCY, "USD")

            putString(AFFILIATION, "Mobile APP")

            // Shipping is added only for a positive handoff charge, so a charge of 0 leaves the
            // key out.
            recentOrder.customerHandoffCharge?.let {
                if (it.toFloat() > 0) putFloat(SHIPPING, it.toFloat())
            }

            // When the order has no delivery mode, this key is still sent, as an empty string.
            putString(ORDER_FULFILLMENT_TYPE, recentOrder.deliverymode?.get().orEmpty())

            recentOrder.oloID?.let { putString(TRANSACTION_ID, it) }
            recentOrder.total?.let { putFloat(VALUE, it.toFloat()) }
            recentOrder.salesTax?.let { putFloat(TAX, it.toFloat()) }
            recentOrder.tip?.let { putFloat(PURCHASE_TIP, it.toFloat()) }
            // Zero and null both give "gift cards redeemed: zero". Any other count is printed, so
            // 2 gives "gift cards redeemed: 2".
            putString(GIFT_CARD_STATUS, "gift cards redeemed: ${if (giftCard == 0 || giftCard == null) "zero" else giftCard}")
            AnalyticsLogic.determinePaymentType(methods)?.let { putString(PAYMENT_TYPE, it) }
            AnalyticsLogic.determineCreditCardType(methods)?.let { putString(CREDIT_CARD_TYPE, it) }
            AnalyticsLogic.getOrderLevelDiscount(recentOrder.discounts)?.let { putFloat(ORDER_LEVEL_DISCOUNT, it.toFloat()) }

            putParcelableArrayList(
                ITEMS,
                AnalyticsLogic.getBasketProductItemsBundle(productsFromBasket, categories)
            )

            // The reward name is added whenever a reward is found, even if no discount label
            // follows.
            AnalyticsLogic.getRewardApplied(recentOrder.discounts)?.let {
                putString(DINE_REWARDS_NAME, it)
                // Only a labelled reward ends the event; otherwise coupons are checked as well.
                AnalyticsLogic.determineDiscountLabels(recentOrder)?.let { label ->
                    putString(DISCOUNT_TYPE, label)
                    putString(EVENT_LABEL, "$label redeemed")
                    return@logEvent
                }
            }

            // Reached when no reward was applied or the reward had no label. The coupon name is
            // set, and when a label exists, the discount_type and event_label keys are filled in
            // as well.
            AnalyticsLogic.getCouponApplied(recentOrder.discounts)?.let {
                putString(COUPON_NAME, it)
                AnalyticsLogic.determineDiscountLabels(recentOrder)?.let { label ->
                    putString(DISCOUNT_TYPE, label)
                    putString(EVENT_LABEL, "$label redeemed")
                }
            }
        }
    }

    fun searchLocationEvent() {
        firebaseService.logEvent(SEARCH_LOCATIONS_CLICK) {
            putString(EVENT_CATEGORY, "buttons")
            putString(EVENT_LABEL, "search locations")
            putString(EVENT_ACTION, "search locations click")
        }
    }

    /**
     * Menu search: the caller's term goes under search_term, and the list name is fixed to "search
     * results", matching viewProductResultEvent.
     */
    fun searchMenuItemsClick(storeId: String, searchTerm: String, eventLabel: String) {
        firebaseService.logEvent(SEARCH_CLICK) {
            putString(EVENT_CATEGORY, "items")
            putString(EVENT_ACTION, "search")
            putString(EVENT_LABEL, eventLabel)
            putString(SEARCH_TERM, searchTerm)
            putString(ITEM_LIST_NAME, "search results")
            putString(STORE_ID, storeId)
        }
    }

    /**
     * Manual searches get "search:store" and others get "search:click". The action text comes from
     * locationSearchResults, and the raw count is also sent as a string.
     */
    fun storeSearchEvent(formattedSearch: String, results: Int, isManualSearch: Boolean) {
        firebaseService.logEvent(STORE_SEARCH) {
            putString(EVENT_CATEGORY, if (isManualSearch) "search:store" else "search:click")
            putString(EVENT_LABEL, formattedSearch)
            putString(EVENT_ACTION, locationSearchResults(results))
            putString(SEARCH_RESULTS_COUNT, results.toString())
        }
    }

    /**
     * The value is always sent, as the basket total. With an empty basket only currency and value
     * go out, because items are skipped.
     */
    fun viewCartEvent(basketProducts: List<BasketProduct>, categories: ProductCategories?) {
        firebaseService.logEvent(VIEW_CART) {
            putString(CURRENCY, "USD")
            putDouble(VALUE, AnalyticsLogic.calculateBasketProductsTotal(basketProducts).toDouble())
            if (basketProducts.isNotEmpty()) {
                putParcelableArrayList(ITEMS, AnalyticsLogic.getBasketProductItemsBundle(basketProducts, categories))
            }
        }
    }

    /**
     * Strips the app's own scheme text from the URI. A URI containing "webview" loses the webview
     * prefix and keeps the embedded address, and any other URI loses just the scheme prefix.
     * replace removes every occurrence, not only a leading one, and contains matches "webview"
     * anywhere in the URI.
     */
    fun homeCarouselCardClick(labelButton: String, uriAction: String) {
        firebaseService.logEvent(HOME_CAROUSEL_CARD_CLICK) {
            putString(EVENT_LABEL, labelButton)
            if (uriAction.contains("webview")) {
                putString(EVENT_ACTION, uriAction.replace("brandapp://webview?url=", ""))
            } else {
                putString(EVENT_ACTION, uriAction.replace("brandapp://", ""))
            }
        }
    }

    /**
     * The category id and cleaned name describe the list, and the items come from the product of
     * the first entry in listOfItems.
     */
    fun viewItemListEvent(restaurantId: Long, category: MenuCategories) {
        val listOfItemProduct = category.listOfItems[0].product
        firebaseService.logEvent(VIEW_ITEM_LIST) {
            putLong(ITEM_LIST_ID, category.id)
            putString(ITEM_LIST_NAME, removeSpecialsCharacters(category.name))
            putLong(STORE_ID, restaurantId)
            putParcelableArrayList(ITEMS, AnalyticsLogic.productsCategoryBundle(listOfItemProduct))
        }
    }

    /**
     * Each product becomes its own bundle, with quantity fixed at "1", price as a string and
     * item_list_id taken from chainProductId. A product without tag metadata gets a null tag.
     */
    fun viewProductResultEvent(items: List<Product>, storeId: String) {
        firebaseService.logEvent(VIEW_ITEM_LIST) {
            putString(ITEM_LIST_NAME, "search results")
            putParcelableArrayList(ITEMS, ArrayList(
                items.map { item ->
                    bundleOf(
                        ITEM_ID to item.id.toString(),
                        ITEM_NAME to item.name,
                        ITEM_CATEGORY to item.category,
                        PRICE to item.cost.toString(),
                        QUANTITY to "1",
                        ITEM_LIST_NAME to "search results",
                        ITEM_LIST_ID to item.chainProductId.toString(),
                        PRODUCT_TAG to item.tagMetaData?.name
                    )
                }
            ))
            putString(STORE_ID, storeId)
        }
    }

    /**
     * item_id is chainProductId as a long, and value is the product cost. Quantity and finding
     * method are derived from the preselection, which may be null.
     */
    fun viewProductEvent(product: Product, preselectionResult: PreselectionResult?) {
        firebaseService.logEvent(VIEW_ITEM) {
            putString(CURRENCY, "USD")
            putString(ITEM_NAME, removeSpecialsCharacters(product.name))
            putLong(ITEM_ID, product.chainProductId)
            putDouble(VALUE, product.cost)
            putString(
                QUANTITY,
                AnalyticsLogic.quantityFrom(preselectionResult = preselectionResult)
            )
            putString(
                PRODUCT_FINDING_METHOD,
                AnalyticsLogic.productFindingMethodFrom(preselectionResult = preselectionResult)
            )
            product.category?.let { putString(ITEM_CATEGORY, removeSpecialsCharacters(it)) }
            putParcelableArrayList(ITEMS, AnalyticsLogic.productsCategoryBundle(listOf(product)))
        }
    }

    /**
     * The label always carries the finding method, and store and currency are always sent. Value
     * and items are added for any non-null list.
     */
    fun removeFromCart(
        storeId: Long,
        basketProduct: List<BasketProduct>?,
        categories: ProductCategories?,
        findingMethod: FindingMethod
    ) {
        firebaseService.logEvent(REMOVE_FROM_CART) {
            putString(EVENT_CATEGORY, "shopping")
            putString(EVENT_ACTION, "remove from cart")
            putString(EVENT_LABEL, findingMethod.value)

            basketProduct?.run {
                // With more than one line, only item_list_name is set. With a single line, the
                // tree is scanned, and each category holding that product writes both list name
                // and id, so the last match wins.
                if (this.size > 1) {
                    putString(ITEM_LIST_NAME, findingMethod.value)
                } else {
                    categories?.categories?.forEach { category ->
                        category.products.forEach { productPrimary ->
                            if (productPrimary.id == this.first().productId && this.size <= 1) {
                                putString(ITEM_LIST_NAME, findingMethod.value)
                                putString(ITEM_LIST_ID, category.id.toString())
                            }
                        }
                    }
                }
                putDouble(VALUE, AnalyticsLogic.calculateBasketProductsTotal(this).toDouble())
                putParcelableArrayList(
                    ITEMS,
                    AnalyticsLogic.getBasketProductItemsBundle(
                        this,
                        categories,
                        findingMethod
                    )
                )
            }

            putString(STORE_ID, storeId.toString())
            putString(CURRENCY, "USD")
        }
    }

    /**
     * The label is "favorites" for a favorite reorder and "recents" for every other ReorderType.
     */
    fun confirmReorderModalClickEvent(category: String, action: String, reorderType: ReorderType) {
        firebaseService.logEvent(MODAL_CLICK) {
            putString(EVENT_CATEGORY, category)
            putString(EVENT_ACTION, action)
            putString(EVENT_LABEL, resolveReorderLabel(reorderType))
        }
    }

    /**
     * Closing logs modal_close with "exit|" before the caller's method, so "back" gives
     * "exit|back".
     */
    fun reorderModalClosedEvent(category: String, method: String, reorderType: ReorderType) {
        firebaseService.logEvent(FAVORITE_MODAL_CLOSED) {
            putString(EVENT_CATEGORY, category)
            putString(EVENT_ACTION, "exit|$method")
            putString(EVENT_LABEL, resolveReorderLabel(reorderType))
        }
    }

    /**
     * Any ReorderType that is not Favorite maps to recents, including types added later.
     */
    private fun resolveReorderLabel(reorderType: ReorderType) =
        when (reorderType) {
            is ReorderType.Favorite -> FAVORITES
            else -> RECENTS
        }

    fun addFavoriteModalClicked(favoriteName: String) {
        firebaseService.logEvent(ADD_FAVORITE_CLICK) {
            putString(EVENT_CATEGORY, FAVORITES)
            putString(EVENT_LABEL, favoriteName)
            putString(EVENT_METHOD, "modal")
            putString(EVENT_ACTION, "add|modal")
        }
    }

    /**
     * Both favorite modal exits use modal_close, and the action tells dismissal through the CTA
     * from closing the modal.
     */
    fun addFavoriteModalDismissedForever() {
        firebaseService.logEvent(FAVORITE_MODAL_CLOSED) {
            putString(EVENT_CATEGORY, FAVORITES)
            putString(EVENT_ACTION, "exit|cta")
        }
    }

    fun addFavoriteModalDismissed() {
        firebaseService.logEvent(FAVORITE_MODAL_CLOSED) {
            putString(EVENT_CATEGORY, FAVORITES)
            putString(EVENT_ACTION, "exit|modal close")
        }
    }

    /**
     * The caller's action text is lowercased before it becomes the label, so "Cancel" is sent as
     * "cancel".
     */
    fun showModalDistance25Miles(actionEvent: String) {
        firebaseService.logEvent(DISTANCE_ALERT_MODAL) {
            putString(EVENT_CATEGORY, "distance alert")
            putString(EVENT_ACTION, "modal interaction")
            putString(EVENT_LABEL, actionEvent.lowercase())
        }
    }

    fun showAlertDistance25Miles() {
        firebaseService.logEvent(DISTANCE_ALERT_WARNING) {
            putString(EVENT_CATEGORY, "distance alert")
            putString(EVENT_ACTION, "initial warning")
        }
    }

    /**
     * Event names and parameter keys. Private ones are used only inside this class, and the ones
     * without private are visible to other code as AnalyticsManager constants. Some pairs share
     * one string: CURBSIDE_CHECK_IN_STATUS and ORDER_STATUS, ERROR_MESSAGE and
     * EVENT_ERROR_MESSAGE, and PRODUCT_VIEW and WINE_NAME. Either constant in a pair produces the
     * same key.
     */
    companion object {
        private const val ACCOUNT_DELETE_CONFIRM = "account_delete_confirm"
        private const val ACCOUNT_DELETE_START = "account_delete_start"
        private const val ACCOUNT_EDIT_START = "edit_profile_click"
        private const val ACCOUNT_LINK_CLICK = "account_link_click"
        private const val ACCOUNT_LINK_CLICK_ACTION = "account_link:click"
        private const val ACCOUNT_LINK_CLICK_CATEGORY = "account"
        private const val ADDED_TO_CART_CLICK = "add_to_cart_click"
        private const val ADD_FAVORITE_CLICK = "add_favorite"
        private const val ADD_TO_CART = "add_to_cart"
        private const val ADD_TO_CART_PARAM = "add to cart"
        private const val AFFILIATION = "affiliation"
        const val AUTHENTICATION = "authentication"
        const val AUTH_SIGN_IN = "sign in"
        const val AUTH_SIGN_UP = "sign up"
        private const val BEGIN_CHECKOUT = "begin_checkout"
        private const val BOTTLE_VALUE = "bottle_value"
        const val BOT_VERIFICATION_ERROR = "bot_verification_error"
        private const val CART_CLICK = "cart_click"
        const val CHANGE_MFA_METHOD = "change_mfa_method"
        private const val CHANGE_SCHEDULE_TIME_CLICK = "change_schedule_time_click"
        private const val CHECKOUT_STEP = "checkout_step"
        private const val CHECKOUT_STEP_BEGIN_ORDER = "checkout_step_begin_order"
        private const val CHECKOUT_STEP_DELIVERY_ADDRESS_UPDATE = "checkout_step_delivery_address_update"
        private const val CHECKOUT_STEP_PAYMENT = "checkout_step_payment"
        private const val CHECK_IN_CLICK = "check_in_click"
        private const val CHECK_IN_PARKING_SPOT_ASSIGNMENT_SUCCESS = "parking_spot_assignment_success"
        const val CONTINUE_AS_GUEST_CLICK = "continue_as_guest_click"
        private const val COUPON_NAME = "coupon_name"
        private const val CREDIT_CARD_TYPE = "credit_card_type"
        private const val CURBSIDE_CHECK_IN_STATUS = "curbside_check_in_status"
        private const val CURRENCY = "currency"
        private const val DELETE_ADDRESS = "delete_address"
        private const val DELETE_ADDRESS_CONFIRM = "delete_address_confirm"
        private const val DELETE_PAYMENT_METHOD = "delete_payment_method"
        private const val DELETE_PAYMENT_METHOD_CONFIRM = "delete_payment_method_confirm"
        private const val DINE_REWARDS_ID = "dine_rewards_id"
        private const val DINE_REWARDS_NAME = "dine_rewards_name"
        private const val DINE_REWARDS_POINTS = "dine_rewards_points"
        private const val DINE_REWARDS_STATUS = "dine_rewards_status"
        private const val DISCOUNT_TYPE = "discount_type"
        const val DISTANCE_ALERT_MODAL = "distance_alert_modal"
        const val DISTANCE_ALERT_WARNING = "distance_alert_warning"
        private const val DUPLICATE_ITEM = "duplicate_item"
        private const val ERROR_CODE = "error_code"
        private const val ERROR_EVENT = "error_view"
        private const val ERROR_MESSAGE = "error_message"
        const val EVENT_ACTION = "event_action"
        const val EVENT_CATEGORY = "event_category"
        const val EVENT_ERROR_MESSAGE = "error_message"
        const val EVENT_LABEL = "event_label"
        const val EVENT_METHOD = "method"
        private const val FAVORITES = "favorites"
        private const val FAVORITES_LIST = "favorites list"
        private const val FAVORITES_ORDER_CLICK = "favorites_order_click"
        /**
         * Shared by the favorite modal exits and reorderModalClosedEvent, so all of them arrive
         * under the one event name.
         */
        private const val FAVORITE_MODAL_CLOSED = "modal_close"
        const val FORGOT_PASSWORD_CLICK = "forgot_password_click"
        const val FORGOT_PASSWORD_SUBMIT_ERROR = "forgot_password_submit_error"
        const val FORGOT_PASSWORD_SUBMIT_SUCCESS = "forgot_password_submit_success"
        private const val FORM_ERROR = "form_error"
        private const val FORM_NAME = "form_name"
        private const val FORM_START = "form_start"
        private const val FORM_SUBMIT = "form_submit"
        private const val FORM_SUBMIT_FAILURE = "form_submit failure"
        private const val FORM_SUBMIT_SUCCESS = "form_submit success"
        private const val GEO_REGION = "geo_region"
        const val GET_ON_THE_LIST = "get on the list"
        private const val GIFT_CARD_STATUS = "gift_card_status"
        private const val GLASS_VALUE = "glass_value"
        private const val HOME_CAROUSEL_CARD_CLICK = "home_carousel_card_click"
        private const val INTERNAL_CAMPAIGN_CLICK = "internal_campaign_click"
        private const val INTERNAL_CAMPAIGN_VIEW = "internal_campaign_view"
        private const val ITEMS = "items"
        private const val ITEM_CATEGORY = "item_category"
        private const val ITEM_ID = "item_id"
        const val ITEM_LIST_ID = "item_list_id"
        private const val ITEM_LIST_NAME = "item_list_name"
        private const val ITEM_NAME = "item_name"
        private const val LOGGED_IN_STATUS = "logged_in_status"
        const val LOGIN = "login"
        const val LOGIN_ATTEMPT = "login_attempt"
        const val LOGIN_CLICK = "login_click"
        const val LOGIN_ERROR = "login_error"
        private const val MENU_NAV_CLICK = "menu_nav_click"
        private const val MISSING_VISITS_EVENT = "missing_visits_addition"
        private const val MODAL_CLICK = "modal_click"
        private const val NAVIGATION = "navigation"
        private const val NAV_CLICK = "nav_click"
        private const val ORDER_FULFILLMENT_TYPE = "order_fulfillment_type"
        private const val ORDER_LEVEL_DISCOUNT = "order_level_discount"
        private const val ORDER_RECENTS_CLICK = "recents_order_click"
        private const val ORDER_STATUS = "curbside_check_in_status"
        private const val PAYMENT_TYPE = "payment_type"
        private const val PRICE = "price"
        private const val PRODUCT_FINDING_METHOD = "product_finding_method"
        private const val PRODUCT_TAG = "product_tag"
        private const val PRODUCT_VIEW = "wine_name"
        private const val PROMOTIONAL_WINE = "promotional_wine"
        private const val PROMOTIONAL_WINE_CLICK = "promotional_wine_click"
        private const val PROMOTIONAL_WINE_SELECTED = "promotional_wine_selected"
        private const val PROMO_APPLIED = "promo_applied"
        private const val PURCHASE = "purchase"
        private const val PURCHASE_TIP = "purchase_tip"
        private const val QUANTITY = "quantity"
        private const val RECENTS = "recents"
        private const val RECENTS_LIST = "recents list"
        private const val REDEEM_REWARD_OVERLAY = "redeem_overlay"
        const val REFRESH_TOKEN_ERROR = "refresh_token_error"
        const val REFRESH_TOKEN_SUCCESS = "refresh_token_success"
        private const val REMOVE_FAVORITE_CLICK = "remove_favorite"
        private const val REMOVE_FROM_CART = "remove_from_cart"
        const val RESEND_MFA_CLICK = "resend_mfa_click"
        const val RESERVATION = "reservation"
        private const val SCHEDULE_TIME_CLICK = "schedule_time_click"
        /**
         * Serves as the screen view event name in viewDestinationEvent and as a parameter key in
         * checkInClickEvent.
         */
        private const val SCREEN_VIEW = "screen_view"
        private const val SEARCH_CLICK = "search"
        private const val SEARCH_LOCATIONS_CLICK = "search_locations_click"
        private const val SEARCH_RESULTS_COUNT = "search_results_count"
        private const val SEARCH_TERM = "search_term"
        private const val SHIPPING = "shipping"
        const val SIGN_UP = "sign_up"
        const val SIGN_UP_ATTEMPT = "sign_up_attempt"
        const val SIGN_UP_CLICK = "sign_up_click"
        const val SIGN_UP_ERROR = "sign_up_error"
        const val SIGN_UP_STEP_CONTINUE = "sign_up_step_continue"
        private const val SPECIAL_REQUEST_FILLED = "special_requests_filled"
        private const val SPECIAL_RESERVATION = "special reservation"
        private const val SPECIAL_RESERVATION_CONTACT_SUBMITTED = "special_reservation_contact_submitted"
        private const val SPECIAL_RESERVATION_DETAILS = "special_reservation_details"
        private const val SPECIAL_RESERVATION_DETAILS_SUBMITTED = "special_reservation_details_submitted"
        private const val SPECIAL_RESERVATION_RESTAURANT_SELECTED = "special_reservation_restaurant_selected"
        private const val SPECIAL_RESERVATION_SIGNUP_SUCCESS = "special_reservation_signup_success"
        private const val SPECIAL_RESERVATION_START = "special_reservation_start"
        private const val STORE_ID = "store_id"
        private const val STORE_SEARCH = "store_search"
        private const val STORE_SELECTED = "store_selected"
        private const val SUBMIT_CVV_REVALIDATION = "submit_cvv_revalidation"
        private const val TAX = "tax"
        private const val TRANSACTION_ID = "transaction_id"
        private const val UPDATE_ITEM = "update_item"
        private const val UPSELL_CLICK = "add_upsell_to_cart"
        private const val USER_ID = "user_id"
        private const val USER_IDENTIFIED = "user_identified"
        private const val USER_PERMISSION_SELECTED = "user_permission_selected"
        private const val VALUE = "value"
        const val VERIFY_MFA_CLICK = "verify_mfa_click"
        const val VERIFY_MFA_ERROR = "verify_mfa_error"
        private const val VIEW_CART = "view_cart"
        private const val VIEW_FAVORITE_CLICK = "view_favorite"
        private const val VIEW_ITEM = "view_item"
        private const val VIEW_ITEM_LIST = "view_item_list"
        private const val VIEW_PROMOTIONAL_WINE = "view_promotional_wine"
        private const val VIEW_RECENTS_CLICK = "view_recents"
        const val WAITLIST = "waitlist"
        private const val WAITLIST_CANCEL_CLICK = "waitlist_cancel_click"
        private const val WAITLIST_CANCEL_SUCCESS = "waitlist_cancel_success"
        private const val WAITLIST_CONTACT_SUBMITTED = "waitlist_contact_submitted"
        private const val WAITLIST_CRITERIA_MET = "waitlist_criteria_met"
        private const val WAITLIST_DETAILS_SUBMITTED = "waitlist_details_submitted"
        private const val WAITLIST_MODIFY_CLICK = "waitlist_modify_click"
        private const val WAITLIST_MODIFY_SUCCESS = "waitlist_modify_success"
        private const val WAITLIST_RESTAURANT_SELECTED = "waitlist_restaurant_selected"
        private const val WAITLIST_SHARE_CLICK = "waitlist_share_click"
        private const val WAITLIST_SHARE_SUCCESS = "waitlist_share_success"
        private const val WAITLIST_SIGNUP_SUCCESS = "waitlist_signup_success"
        private const val WAITLIST_START = "waitlist_start"
        private const val WAITLIST_TIME_SELECTION = "waitlist_time_selection"
        private const val WINE_DINNER_RSVP = "wine_dinner_rsvp"
        private const val WINE_NAME = "wine_name"
    }
}
