/*
 * Holds the bag screen's state, derived from the basket manager's active basket and basket
 * restaurant flows turned into LiveData, plus the hand-off form's editable fields and their
 * validation states. Most user actions from rows, upsell cards, the ready-time sheet and the
 * hand-off choice go to the basket manager inside viewModelScope coroutines, and failures are
 * shown with showFailure. Moves between screens are sent as navigation commands that the fragments
 * observe. submitHandoff is the exit: it validates the form, sends car details for curbside, then
 * navigates to payment with the user's profile.
 */
package app.bag

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.auth.viewmodel.BaseAuthViewModel
import app.upsell.UpsellItemViewModel
import com.normerio.R
import com.normerio.domain.model.AuthDestinationType
import com.normerio.domain.model.BaseAddress
import com.normerio.domain.model.Choice
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.Item
import com.normerio.domain.model.UserProfileDetails
import com.normerio.domain.model.productdetail.BasketProductDefaults
import com.normerio.domain.util.formatMoney
import com.normerio.infrastructure.AuthEntryPoint
import com.normerio.manager.BasketManager
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.OloApiClient
import com.normerio.network.retrofit.safeApiCall
import com.normerio.services.Auth0Service
import com.normerio.services.MenuService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import org.koin.core.component.inject
import navigation.NavigationCommand
import validation.FieldValidation
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * The bag: its products, the hand-off (curbside car details, delivery phone and instructions, the
 * ready time), upsell items and the way on to checkout.
 */
class HandoffViewModel(
    application: Application,
    private val basketManager: BasketManager,
    private val oloApiClient: OloApiClient,
) : BaseAuthViewModel(application) {
    private val auth0Service: Auth0Service by inject()
    private val menuService: MenuService by inject()
    private val choicesFormatter = ChoicesFormatter { appContext }
    /**
     * Most derived LiveData below map this one source, so a new basket value refreshes rows,
     * subtotal, hand-off and discount together; mapped LiveData only update while observed.
     */
    private val basket = basketManager.activeBasket.asLiveData()
    /**
     * Reads the flow's current value at call time, so isCurbside and isDelivery below are
     * snapshots, not observed values.
     */
    private val handOff: HandOffType? get() = basketManager.activeBasket.value?.handoffType

    /**
     * One row per basket line. The choices-and-instructions text becomes null rather than empty,
     * and this view model is passed to each row for its callbacks.
     */
    val basketProducts: LiveData<List<BasketProductUiModel>> = basket.map { basket ->
        basket?.products.orEmpty().map {
            BasketProductUiModel(
                it.productId, it.basketProductId, it.quantity, it.name.orEmpty(),
                choicesFormatter.buildDescription(it.choices, it.specialInstructions).takeIf { text -> text.isNotEmpty() },
                it.choices, it.totalCost, this, it.specialInstructions, true, null, null,
            )
        }
    }
    /**
     * False both when there is no basket and when the basket has no products.
     */
    private val hasItems = basket.map { !it?.products.isNullOrEmpty() }
    val canCheckout: LiveData<Boolean> = hasItems
    /**
     * With no basket, the subtotal shows 0.0 formatted as money.
     */
    val subtotal: LiveData<String> = basket.map { formatMoney(it?.subtotal ?: 0.0) }
    /**
     * Defaults to PICKUP when there is no basket or the basket has no hand-off type.
     */
    val handoffType: LiveData<HandOffType> = basket.map { it?.handoffType ?: HandOffType.PICKUP }
    private val isNotPickup = handoffType.map { it != HandOffType.PICKUP }
    private val isDeliveryEligible = handoffType.map { it == HandOffType.DELIVERY }
    private val isDiscountApplied = basket.map { it?.couponCode != null || it?.appliedRewardId != null }
    /**
     * Null (open state unknown) counts as open; only an explicit false means closed.
     */
    val isRestaurantOpen: LiveData<Boolean> = basketManager.isBasketRestaurantOpenNow().asLiveData().map { it != false }
    /**
     * No basket restaurant gives a null address.
     */
    val displayAddress: LiveData<BaseAddress?> = basketManager.basketRestaurant.asLiveData().map { it?.let { r -> BaseAddress(r.streetAddress, r.city, r.state, r.zip) } }
    val handoffLabelText: LiveData<String?> = basketManager.basketRestaurant.asLiveData().map { it?.name }
    /**
     * Indexes the string array by the enum's ordinal. The array's entries must follow
     * HandOffType's declaration order and cover every constant, or a missing index throws.
     */
    val handoffMessage: LiveData<String> = handoffType.map { appContext.resources.getStringArray(R.array.handoff_type_labels)[it.ordinal] }
    /** The ready time: as soon as possible, or the time picked from the sheet. */
    val orderStatusMessage: LiveData<String> = basket.map { b ->
        b?.timeWanted?.let { LocalDateTime.parse(it, WANTED_FORMAT).format(DateTimeFormatter.ofPattern("h:mm a")) }
            ?: getStringResource(R.string.ready_time_asap)
    }
    /**
     * Null when there is no validation error.
     */
    val noteText: LiveData<String?> = basketManager.basketValidationError.asLiveData().map { it?.message }
    val formState: LiveData<String> = MutableLiveData()
    val deliveryAddressLabel: LiveData<String> = MutableLiveData()
    /**
     * Shows the coupon code; a discount from a reward alone gives null text.
     */
    val loyaltyDiscountText: LiveData<String?> = basket.map { it?.couponCode }
    /** The discount card shows the coupon or reward the basket holds. */
    val rewardsEligible: LiveData<Boolean> = isDiscountApplied
    val expandedState = MutableStateFlow(false)

    /**
     * Editable form values, starting empty, read by submitHandoff and check.
     */
    val carColor = MutableLiveData("")
    val carMake = MutableLiveData("")
    val carModel = MutableLiveData("")
    val phoneNumber = MutableLiveData("")
    val specialInstructions = MutableLiveData("")
    /**
     * Counter text: "hello" gives "5/128", and a null value counts as 0.
     */
    val maxInstructionsLength: LiveData<String> = specialInstructions.map { "${it.orEmpty().length}/$MAX_INSTRUCTIONS" }
    /**
     * Each field state starts Valid and only check changes it, so errors appear only after a
     * submit.
     */
    val carColorState = MutableLiveData<FieldValidation>(FieldValidation.Valid)
    val carMakeState = MutableLiveData<FieldValidation>(FieldValidation.Valid)
    val carModelState = MutableLiveData<FieldValidation>(FieldValidation.Valid)
    /** The phone number's state (delivery). */
    val phoneNumberState = MutableLiveData<FieldValidation>(FieldValidation.Valid)

    /**
     * Starts empty, so canAddToCart is false until loadUpsell succeeds.
     */
    val upsellItems = MutableLiveData<List<UpsellItemViewModel>>(emptyList())
    private val canAddToCart = upsellItems.map { it.isNotEmpty() }
    val upsellMessage = MutableLiveData<String>()

    /** The ready-time sheet's choices and its close. */
    val timeOptions = ProductOptionsViewModel(
        MutableLiveData(LocalDateTime.now()), handoffType,
        basketManager.getBasketRestaurantCalendar().asLiveData(), basketManager.basketRestaurant.asLiveData(),
    )
    val selectedTime = MutableLiveData<LocalDateTime?>()
    /**
     * Signals with no payload that the fragments observe to refresh, open the time sheet or ask
     * before clearing the bag.
     */
    val refreshEvent = SingleLiveEvent<Unit>()
    val showTimeSheetEvent = SingleLiveEvent<Unit>()
    val clearBasketDialogEvent = SingleLiveEvent<Unit>()

    /**
     * Always true.
     */
    val isHandoffEditable: Boolean get() = true
    val isCurbside: Boolean get() = handOff == HandOffType.CURBSIDE
    val isDelivery: Boolean get() = handOff == HandOffType.DELIVERY
    /**
     * Read from a boolean resource, so it follows the device's resource qualifiers.
     */
    val isTablet: Boolean get() = getBooleanResource(R.bool.is_tablet)

    /**
     * These getter methods expose the private LiveData to binding expressions, which read them as
     * properties.
     */
    fun getHasItems(): LiveData<Boolean> = hasItems
    fun getIsNotPickup(): LiveData<Boolean> = isNotPickup
    fun getIsDeliveryEligible(): LiveData<Boolean> = isDeliveryEligible
    fun getIsDiscountApplied(): LiveData<Boolean> = isDiscountApplied
    fun getCanAddToCart(): LiveData<Boolean> = canAddToCart

    /** Loads the upsell items of the active basket. */
    fun loadUpsell() {
        // With no active basket there is nothing to load, and the current list stays.
        val basketId = basketManager.activeBasket.value?.id ?: return
        viewModelScope.launch {
            val result = safeApiCall { oloApiClient.getUpsellItems(basketId) }
            // Each item's images are its product's in the menu, loaded for the basket's restaurant where none is (a reorder).
            val menu = menuService.getAllCategories() ?: basketManager.activeBasket.value?.storeNumber?.let { (menuService.getMenu(it) as? ApiResult.Success)?.data }
            // Products from every category, flattened; empty when no menu could be had.
            val products = menu?.categories?.flatMap { it.products }.orEmpty()
            // Only a successful result replaces the list, so a failure keeps the old items. The
            // groups' items are flattened in order, and each is matched to its menu product by id
            // for images, which stay null when no product matches.
            if (result is ApiResult.Success) upsellItems.value = result.data.groups.flatMap { it.items }.map {
                val images = products.firstOrNull { product -> product.id == it.id }?.images
                UpsellItemViewModel(Item(it.id, it.name, it.cost, it.shortDescription, it.minQuantity, it.maxQuantity), this@HandoffViewModel, images, menu?.imagePath)
            }
        }
    }

    /**
     * Runs a basket call in viewModelScope and shows only failures. Callers return at once, before
     * the call finishes.
     */
    private fun onBasket(call: suspend () -> ApiResult<*>) {
        viewModelScope.launch {
            val result = call()
            if (result is ApiResult.Failure) showFailure(result)
        }
    }

    fun confirmRemoveProduct(basketProductId: Long) = onBasket { basketManager.removeProduct(basketProductId) }

    /**
     * A bag row's update sends its line again: the basket's line with that product, choices and
     * instructions is replaced, not added to.
     */
    fun addProductToCart(productId: Long, quantity: Int, options: List<Choice>, specialInstructions: String?, recipient: String?, name: String) =
        onBasket {
            // A line matches only when the product, the option ids in the same order and the
            // instructions all match. For example, options [3, 7] do not match a line holding [7,
            // 3], so that goes to addProduct as a new line. A matching line is updated to the new
            // quantity instead.
            val optionIds = options.map { it.optionId }
            basketManager.activeBasket.value?.products.orEmpty().firstOrNull { line ->
                line.productId == productId && line.choices.map { it.optionId } == optionIds && line.specialInstructions == specialInstructions
            }?.let { basketManager.updateProduct(it.basketProductId, productId, quantity, optionIds, specialInstructions) }
                ?: basketManager.addProduct(productId, quantity, optionIds, specialInstructions)
        }

    /**
     * Passes the line's own id and option ids, so the details screen edits that line rather than
     * making a new one.
     */
    fun editBasketProduct(product: BasketProductUiModel) = navigate(
        NavigationCommand.To(
            BagFragmentDirections.toProductDetails(
                product.productId,
                BasketProductDefaults(product.basketProductId, product.name, product.specialInstruction, product.quantity, product.optionData.map { it.optionId }),
            )
        )
    )

    fun onUpsellItemSelected(item: Item, loading: ObservableField<Boolean>) {
        viewModelScope.launch {
            // Adds one of the item, with no options or instructions.
            val result = basketManager.addProduct(item.id, 1, emptyList())
            // The card's loading flag is cleared whether or not the add failed.
            loading.set(false)
            // A success reloads the upsell list for the changed basket.
            if (result is ApiResult.Failure) showFailure(result) else loadUpsell()
        }
    }

    fun refreshRewards() = onBasket { basketManager.refreshBasket() }

    /** Opens the ready-time sheet. */
    fun showReadyTimeSheet() = showTimeSheetEvent.setValue(Unit)

    /** A time from the sheet (null: as soon as possible) becomes the basket's ready time. */
    fun selectTime(time: LocalDateTime?) {
        // The local choice is set and the refresh event fires at once, both before the basket call
        // launched on the next line completes.
        selectedTime.value = time
        // Null removes the wanted time, meaning as soon as possible.
        onBasket { if (time == null) basketManager.removeTimeWanted() else basketManager.setTimeWanted(time) }
        refreshEvent.setValue(Unit)
    }

    /**
     * Resets only the local choice; the basket's time is untouched.
     */
    fun clearSelectedField() {
        selectedTime.value = null
    }

    fun showClearBasketDialog() = clearBasketDialogEvent.setValue(Unit)

    fun clearBasket() {
        // Runs in viewModelScope, so it is cancelled if the view model is cleared first.
        viewModelScope.launch { basketManager.clearCurrentBasket() }
    }

    /**
     * After login, the flow returns to the bag destination.
     */
    fun navigateToLogin() = launchLoginOnResult({}, { _, _ -> }, AuthDestinationType.ALTERNATE_AUTH, BagFragmentDirections.toBag(), AuthEntryPoint.HOME)

    /** The hand-offs the basket's restaurant offers: pickup and, where it has it, curbside. */
    val handOffChoices: LiveData<List<HandOffType>> = basketManager.basketRestaurant.asLiveData().map { restaurant ->
        listOfNotNull(HandOffType.PICKUP.takeIf { restaurant?.canPickup != false }, HandOffType.CURBSIDE.takeIf { restaurant?.supportsCurbside == true })
    }

    /** A hand-off picked on the choice screen becomes the basket's, and the bag opens again. */
    fun selectHandOff(type: HandOffType) {
        // On success it pops back to the bag; on failure it stays on the choice screen and shows
        // the error.
        viewModelScope.launch {
            val result = basketManager.setHandOff(type)
            if (result is ApiResult.Failure) showFailure(result) else navigate(NavigationCommand.Back)
        }
    }

    /** The hand-off row opens the hand-off choice. */
    fun onHandoffClicked() = navigate(NavigationCommand.To(BagFragmentDirections.curbsideSelection(isCurbside)))

    /**
     * Checks the hand-off's fields (curbside: the car, sent as the basket's custom fields; delivery:
     * the phone) and goes on to checkout, with the signed-in user's profile.
     */
    fun submitHandoff() {
        // listOf builds the whole list before all() runs, so all three checks run and every empty
        // car field shows its error at once, not just the first.
        val valid = if (isCurbside) {
            listOf(
                check(carColor, carColorState, R.string.car_color_required),
                check(carMake, carMakeState, R.string.car_make_required),
                check(carModel, carModelState, R.string.car_model_required),
            ).all { it }
        } else if (isDelivery) {
            // Delivery checks only the phone; pickup needs no fields.
            check(phoneNumber, phoneNumberState, R.string.phone_required)
        } else true
        // Any invalid field stops here, with nothing sent.
        if (!valid) return
        viewModelScope.launch {
            if (isCurbside) {
                // Keys are the lower-cased labels the basket's custom fields must carry. For
                // example, a field labelled "Color" gets carColor's trimmed text.
                val car = mapOf("color" to carColor.value, "make" to carMake.value, "model" to carModel.value)
                for (field in basketManager.activeBasket.value?.customFields.orEmpty()) {
                    // Fields with other labels, no label, or a null form value are skipped.
                    val value = car[field.label?.lowercase()] ?: continue
                    (basketManager.submitCustomField(field.id, value.orEmpty().trim()) as? ApiResult.Failure)?.let { return@launch showFailure(it) }
                }
            }
            // Null when no authorization resumes, and the payment screen then gets no profile. The
            // first name falls back to the full name.
            val profile = auth0Service.resumeAuthorization()?.userProfile?.let {
                UserProfileDetails(it.givenName ?: it.name, it.familyName, it.email, it.getExtraInfo()["phone_number"] as? String)
            }
            // Reached only when every sent field succeeded; the first failure is shown and returns
            // from the coroutine.
            navigate(NavigationCommand.To(BagFragmentDirections.toPayment(profile)))
        }
    }

    /**
     * Blank or null counts as invalid, so "   " fails. The state is set either way, which clears
     * an earlier error once the field is filled.
     */
    private fun check(field: LiveData<String>, state: MutableLiveData<FieldValidation>, message: Int): Boolean {
        val valid = !field.value.isNullOrBlank()
        state.value = if (valid) FieldValidation.Valid else FieldValidation.Invalid(getStringResource(message))
        return valid
    }

    private companion object {
        /**
         * The limit shown in maxInstructionsLength's counter.
         */
        const val MAX_INSTRUCTIONS = 128
        /**
         * The format of the basket's timeWanted string: a date, then a 24-hour time.
         * orderStatusMessage parses with it and shows only the time, so a time part of 18:30
         * becomes 6:30 PM. A string in another format throws on parse.
         */
        val WANTED_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm")
    }
}
