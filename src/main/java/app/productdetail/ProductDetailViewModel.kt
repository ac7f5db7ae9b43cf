/*
 * Turns product, menu-modifier and preselection results into one load state and drives a
 * CartController from it. A MediatorLiveData rebuilds the state whenever the menu or preselection
 * source emits, reading the latest value of every other input at that moment. Reaching Ready
 * pushes product, modifiers, preselection, image, restaurant, hand-off type and disclaimers into
 * the CartController. The option list and failure LiveData are derived from that state. Quantity,
 * cost, stepper state and selections are read back from the controller, while basket name and
 * special instructions are kept here.
 */
package app.productdetail

import productdetail.ProductDetailsViewModel
import app.util.LiveDataUtils
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ui.productdetail.DetailListItem
import com.normerio.domain.model.MenuModifiers
import com.normerio.domain.model.Product
import com.normerio.domain.model.productdetail.PreselectionResult
import com.normerio.network.dto.Disclaimers
import com.normerio.network.retrofit.ApiResult

class ProductDetailViewModel(
    private val parent: ProductDetailsViewModel,
    private val productData: LiveData<ApiResult<Product>>,
    private val menuData: LiveData<ApiResult<MenuModifiers>>,
    private val preselectionResult: LiveData<PreselectionResult>,
    private val imagePath: LiveData<String?>,
    private val isQuantityPickerEnabled: Boolean,
    private val isUpdatingCart: ObservableBoolean,
    private val disclaimers: LiveData<Disclaimers?>
) {

    private val cartController = CartController(this)
    /**
     * Kept as nullable text; the getters turn null into an empty string, and a cart preselection
     * overwrites both values.
     */
    private var specialInstructions: String? = null
    private var basketName: String? = null
    /**
     * Set only through onMenuChanged and onPreselectionChanged, which both go through buildState.
     */
    private val state: LiveData<ProductDetailState>
    private val optionList: LiveData<List<DetailListItem>?>
    private val failureState: LiveData<ApiResult.Failure?>

    init {
        val s = MediatorLiveData<ProductDetailState>()

        // Only menu and preselection updates trigger a rebuild. Product data, image path and
        // disclaimers are read, not observed, so a change to one of them alone emits nothing.
        s.addSource(
            menuData,
            FunctionObserver { menuResult -> onMenuChanged(s, menuResult) }
        )
        s.addSource(
            preselectionResult,
            FunctionObserver { result -> onPreselectionChanged(s, result) }
        )

        state = s

        // Emits a fresh copy of the controller's options only while Ready; Loading or Failure
        // yields null.
        optionList = LiveDataUtils.combine(state, cartController.options()) { readyState, list ->
            when (readyState) {
                ProductDetailState.Ready -> list?.toList()
                else -> null
            }
        }

        // Null for every state except Failure.
        failureState = LiveDataUtils.map(state) { state ->
            (state as? ProductDetailState.Failure)?.failure
        }
    }

    private fun onMenuChanged(target: MediatorLiveData<ProductDetailState>, menuResult: ApiResult<MenuModifiers>) {
        target.value = buildState(productData.value, menuResult, preselectionResult.value, imagePath.value, disclaimers.value)
    }

    fun setNodeList(nodeList: NodeVisitor){
        cartController.setNodes(nodeList)
    }

    fun setSpecialInstructions(string: String) {
        specialInstructions = string
    }

    fun setBasketName(string: String) {
        basketName = string
    }

    fun isUpdatingCart(): Boolean {
        return isUpdatingCart.get()
    }

    private fun onPreselectionChanged(target: MediatorLiveData<ProductDetailState>, preselectionResult: PreselectionResult) {
        target.value = buildState(productData.value, menuData.value, preselectionResult, imagePath.value, disclaimers.value)
    }

    private fun buildState(
        productResult: ApiResult<Product>?,
        menuResult: ApiResult<MenuModifiers>?,
        preselectionResult: PreselectionResult?,
        imagePath: String?,
        disclaimers: Disclaimers?
    ): ProductDetailState {
        return when {
            // A null preselection (not yet emitted) also passes the not-Waiting check. For
            // example, product Success, menu Success and preselection Waiting gives Loading. When
            // both results failed, the product failure is reported because it is checked first.
            productResult is ApiResult.Success && menuResult is ApiResult.Success && preselectionResult !is PreselectionResult.Waiting -> {
                buildReadyState(productResult.data, menuResult.data, preselectionResult, imagePath, disclaimers)
            }

            productResult is ApiResult.Failure -> productResult.toErrorState()
            menuResult is ApiResult.Failure -> menuResult.toErrorState()

            else -> loading()
        }
    }

    private fun buildReadyState(
        product: Product,
        menuModifiers: MenuModifiers,
        preselectionResult: PreselectionResult?,
        imagePath: String?,
        disclaimers: Disclaimers?
    ): ProductDetailState {

        // Only a preselection taken from cart options seeds the basket name and special
        // instructions; a missing basket product seeds empty strings.
        val cartOptions = preselectionResult as? PreselectionResult.FromCartOptions
        if (null != cartOptions) {
            setBasketName(cartOptions.basketProduct?.name ?: "")
            setSpecialInstructions(cartOptions.basketProduct?.specialInstructions ?: "")
        }

        // Restaurant and hand-off type are the parent's current values at this moment and are not
        // observed afterwards.
        cartController.update(
            product,
            menuModifiers,
            preselectionResult,
            imagePath,
            isQuantityPickerEnabled,
            parent.getRestaurant().value,
            parent.getHandOffType().value,
            disclaimers
        )
        return ProductDetailState.Ready
    }

    private fun loading(): ProductDetailState {
        return ProductDetailState.Loading
    }

    fun setQuantity(newQuantity: Int) {
        cartController.setQuantity(newQuantity)
    }

    private fun ApiResult.Failure.toErrorState(): ProductDetailState {
        return ProductDetailState.Failure(this)
    }

    fun getBasketProductId():Long? {
       // Non-null only when the preselection came from cart options and has a basket product.
       return  (preselectionResult.value as? PreselectionResult.FromCartOptions)?.basketProduct?.basketProductId
    }

    fun getChainProductId():Long? {
       // Null until the product result is a Success.
       return  (productData.value as? ApiResult.Success<Product>)?.data?.chainProductId
    }

    fun getDisclaimers(): LiveData<Disclaimers?> {
        return this.disclaimers
    }

    fun getOptionList(): LiveData<List<DetailListItem>?> {
        return optionList
    }

    fun getFailureState(): LiveData<ApiResult.Failure?> {
        return failureState
    }

    fun getSpecialInstructions(): String {
        return specialInstructions ?: ""
    }

    fun getBasketName(): String {
        return basketName ?: ""
    }

    fun getParent(): ProductDetailsViewModel {
        return parent
    }

    fun getProduct(): Product? {
        return (productData.value as?ApiResult.Success)?.data
    }

    fun getProductCost(): Float {
        // The base cost is the product cost as a Float, or 0 when the product has not loaded; the
        // controller derives the total from it.
        return cartController.totalCost(
            getProduct()?.cost?.toFloat() ?: 0f
        )
    }


    fun getProductId(): Long? {
        return getProduct()?.id
    }

    fun getQuantity(): Int {
        return cartController.quantity()
    }

    // True if the product itself or any of its modifier options carries the NYC high-sodium label.
    fun hasHighSodiumLabel(): Boolean {
        val labels = this.getProduct()?.menuItemLabels
        // Modifier labels are checked only on a successfully loaded menu; any missing label or
        // option list counts as no match.
        return (labels?.any { it.code == "NYCHighSodium" } ?: false)
                || ((menuData.value as? ApiResult.Success<MenuModifiers>)?.data?.optionGroups?.any {
            it.options?.any { it.menuItemLabels?.any { it.code == "NYCHighSodium" } ?: false } ?: false
        } ?: false)
    }

    fun optionGroups() = cartController.groups()

    fun selectedOptionIds() = cartController.selectedOptionIds()

    fun getStepperState(): StepperState {
        return cartController.stepperState()
    }

    // Observer backed by a function; two instances are equal when they wrap the same function.
    private class FunctionObserver<T>(private val function: (T) -> Unit): Observer<T> {
        override fun onChanged(value: T) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            return other is FunctionObserver<*> && function == other.function
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }
}
