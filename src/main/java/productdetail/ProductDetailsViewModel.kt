package productdetail

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.productdetail.ProductDetailCallbacks
import app.productdetail.ProductDetailViewModel
import app.ui.productdetail.DetailListItem
import com.normerio.MainViewModel
import com.normerio.domain.model.MenuModifiers
import com.normerio.domain.model.Product
import com.normerio.domain.model.productdetail.BasketProductDefaults
import com.normerio.domain.model.productdetail.OptionGroupType
import com.normerio.domain.model.productdetail.PreselectionResult
import com.normerio.domain.util.formatMoney
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.manager.BasketManager
import com.normerio.network.dto.Disclaimers
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onSuccess
import com.normerio.services.MenuService
import com.normerio.services.ProductService
import image.ImageLoader
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import navigation.NavigationCommand

/**
 * The product screen: the product from the loaded menu, its option groups from the back end, the
 * guest's choices (through ProductDetailViewModel and its CartController) and adding to the bag.
 */
class ProductDetailsViewModel(
    private val mainViewModel: MainViewModel,
    private val menuService: MenuService,
    private val productService: ProductService,
    private val basketManager: BasketManager,
    private val analyticsManager: AnalyticsManager,
) : ViewModel(), ProductDetailCallbacks {
    private var productId = 0L
    private val product = MutableLiveData<ApiResult<Product>>()
    private val menu = MutableLiveData<ApiResult<MenuModifiers>>()
    private val preselection = MutableLiveData<PreselectionResult>(PreselectionResult.Waiting)
    private val imagePath = MutableLiveData<String?>()
    private val isUpdatingCart = ObservableBoolean(false)
    private val details = ProductDetailViewModel(
        this, product, menu, preselection, imagePath, true, isUpdatingCart, MutableLiveData<Disclaimers?>()
    )
    private val invalidPosition = SingleLiveEvent<Int>()
    private val enabled = MutableLiveData(true)
    private val productLoaded = MutableLiveData<Pair<ApiResult<Product>?, PreselectionResult?>?>()
    private val events = SingleLiveEvent<Any>()
    private val unavailable = SingleLiveEvent<String>()
    val isLoading = MutableLiveData(false)

    fun setProductId(id: Long) {
        productId = id
        loadInitialData()
    }

    /** A basket line to edit, or none for a new one. */
    fun setSourceId(basketProduct: BasketProductDefaults?) {
        preselection.value = basketProduct?.let { PreselectionResult.FromCartOptions(it) } ?: PreselectionResult.None
    }

    /** The product from the loaded menu; a line edited from a bag made without the menu (a reorder) loads the basket's menu first. */
    fun loadInitialData() {
        isLoading.value = true
        viewModelScope.launch {
            val inMenu = { menuService.getAllCategories()?.categories?.flatMap { it.products }?.firstOrNull { it.id == productId } }
            val found = inMenu() ?: basketManager.activeBasket.value?.storeNumber?.let { menuService.getMenu(it); inMenu() }
            product.value = found?.let { ApiResult.Success(it) } ?: ApiResult.Failure.GeneralFailure(null)
            imagePath.value = found?.let { ImageLoader.getImageUrl(null, it.images.orEmpty(), menuService.getAllCategories()?.imagePath) }
            val result = productService.getMenuModifiers(productId)
            isLoading.value = false
            menu.value = result
            productLoaded.value = product.value to preselection.value
        }
    }

    fun retryRequest() = loadInitialData()

    fun stopLoading() {
        isLoading.value = false
    }

    fun getRestaurant() = basketManager.basketRestaurant.asLiveData()

    fun getHandOffType() = basketManager.activeBasket.asLiveData().map { it?.handoffType }

    fun product(): LiveData<ApiResult<Product>> = product

    fun imagePath(): LiveData<String?> = imagePath

    fun optionList(): LiveData<List<DetailListItem>?> = details.getOptionList()

    fun stepperState() = details.getStepperState()

    fun setQuantity(quantity: Int) {
        if (quantity >= 1) details.setQuantity(quantity)
    }

    fun price() = details.getProductCost().formatMoney()

    fun invalidModifierPosition(): LiveData<Int> = invalidPosition

    fun modifiersEnabled(): LiveData<Boolean> = enabled

    fun productResult(): LiveData<Pair<ApiResult<Product>?, PreselectionResult?>?> = productLoaded

    fun failure(): LiveData<ApiResult.Failure?> = details.getFailureState()

    fun events(): LiveData<Any> = events

    fun unavailableItems(): LiveData<String> = unavailable

    fun itemOriginId() = productId.toString()

    /** A back-end refusal of the product means it is off the menu here: its alert; anything else a message. */
    fun handleFailure(failure: ApiResult.Failure) {
        stopLoading()
        if (failure is ApiResult.Failure.OloError) unavailable.value = failure.message ?: "" else events.value = failure.message ?: ""
    }

    /**
     * A tap on an option: a chosen one is taken back (a required single choice stays), a slider
     * or single choice moves to it, a multiple choice takes it while under its maximum.
     */
    override fun onOptionSelected(id: Long) {
        val group = details.optionGroups().firstOrNull { it.findOption(id) != null } ?: return
        val option = group.findOption(id)!!
        when {
            group.isOptionSelected(option) -> if (group.type == OptionGroupType.CheckBox || group.isOptional) group.deselectOption(id)
            group.type == OptionGroupType.Temperature -> {
                group.selectedOptions.toList().forEach { group.deselectOption(it.optionId) }
                group.selectOption(id)
            }
            group.type == OptionGroupType.CheckBox && group.selectedOptions.size >= (group.maxSelections ?: Int.MAX_VALUE) -> Unit
            else -> group.selectOption(id)
        }
    }

    override fun onSideCategoryClicked(name: String) = Unit

    override fun onSideOptionSelected(id: Long) = onOptionSelected(id)

    /** Adds the product with its choices (or updates the bag's line being edited), or points at the first required group left empty. */
    fun addToBag() {
        val groups = details.optionGroups()
        groups.firstOrNull { !it.isOptional && it.selectedOptions.isEmpty() }?.let { group ->
            invalidPosition.value = details.getOptionList().value.orEmpty().indexOf(group)
            return
        }
        isUpdatingCart.set(true)
        enabled.value = false
        viewModelScope.launch {
            val instructions = details.getSpecialInstructions().ifEmpty { null }
            // A line opened from the bag is replaced; otherwise the product is a new line, logged as add_to_cart.
            val result = details.getBasketProductId()?.let {
                basketManager.updateProduct(it, productId, details.getQuantity(), details.selectedOptionIds(), instructions)
            } ?: basketManager.addProduct(productId, details.getQuantity(), details.selectedOptionIds(), instructions).onSuccess { basket ->
                details.getProduct()?.let { analyticsManager.addToCartPdpEvent(basket.storeNumber ?: 0L, it, details.getQuantity(), details.getProductCost(), preselection.value) }
            }
            isUpdatingCart.set(false)
            enabled.value = true
            when (result) {
                is ApiResult.Success -> events.value = NavigationCommand.Back
                is ApiResult.Failure -> handleFailure(result)
            }
        }
    }
}
