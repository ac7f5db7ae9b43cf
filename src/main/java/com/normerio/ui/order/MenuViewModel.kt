package com.normerio.ui.order

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.normerio.network.retrofit.onSuccess
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import androidx.navigation.NavDirections
import app.menu.ProductCardViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normerio.MainViewModel
import com.normerio.R
import com.normerio.domain.model.MenuCategories
import com.normerio.domain.model.MenuCategoryItems
import com.normerio.domain.model.Product
import com.normerio.domain.model.ProductCategories
import com.normerio.domain.model.ProductCategory
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.manager.BasketManager
import com.normerio.services.MenuService
import com.normerio.services.basket.ReorderUserRequest
import image.ImageLoader
import livedata.SingleLiveEvent
import navigation.NavigationCommand

/** What the menu shows: still loading, or the category scrolled to. */
sealed class MenuState {
    object Loading : MenuState()
    data class Category(val id: Long) : MenuState()
}

/** The menu's arguments: a category to open, by id or by name. */
data class MenuArgs(val openCategory: Long?, val categoryName: String?) {
    companion object {
        fun fromBundle(bundle: Bundle) = MenuArgs(
            bundle.getLong("openCategory").takeIf { bundle.containsKey("openCategory") }, bundle.getString("categoryName")
        )
    }
}

/** A category tab of the menu; selecting it scrolls the products to the category. */
class CategoryItem(val category: ProductCategory, val select: () -> Unit)

/** Opens the product's details. */
data class ToProductDetails(val productId: Long) : NavDirections {
    override val actionId = R.id.productDetailsFragment
    override val arguments get() = bundleOf("productId" to productId)
}

/** The menu of the restaurant MainViewModel opened it for: category tabs over one list of product cards. */
class MenuViewModel(
    private val mainViewModel: MainViewModel,
    private val menuService: MenuService,
    private val basketManager: BasketManager,
    private val analyticsManager: AnalyticsManager,
) : ViewModel() {
    private val menu = MutableLiveData<ProductCategories>()
    val menuState = MutableLiveData<MenuState>(MenuState.Loading)
    val isLoading: LiveData<Boolean> = menuState.map { it == MenuState.Loading }
    val categories: LiveData<List<CategoryItem>> =
        menu.map { it.categories.mapIndexed { index, category -> CategoryItem(category) { selectCategory(index) } } }
    val products: LiveData<List<ProductCardViewModel>> = menu.map { menu ->
        menu.categories.flatMap { category ->
            category.products.map { ProductCardViewModel(it, ImageLoader.getImageUrl(null, it.images.orEmpty(), menu.imagePath), ::openProduct) }
        }
    }
    /** A category to show, by id and tab position. */
    val categorySelection = MutableLiveData<Pair<Long?, Int?>>()
    /** The category the products list is to scroll to. */
    val scrolledCategoryId = SingleLiveEvent<Long>()
    val reorderUserRequest = SingleLiveEvent<ReorderUserRequest>()
    val navigationEvent = SingleLiveEvent<NavigationCommand>()

    init {
        menuService.getAllCategories()?.let { menu.value = it }
        // A restaurant picked for the basket brings its own menu, shown from its first category.
        viewModelScope.launch {
            basketManager.basketRestaurant.mapNotNull { it?.id }.distinctUntilChanged().collect { id ->
                menuService.getMenu(id).onSuccess {
                    menuState.value = MenuState.Loading
                    menu.value = it
                }
            }
        }
    }

    private fun categoryList() = menu.value?.categories.orEmpty()

    /** The tab position and id of the category, or null when the menu has no such category. */
    fun findCategoryPosition(categoryId: Long?): Pair<Int, Long>? =
        categoryList().indexOfFirst { it.id == categoryId }.takeIf { it >= 0 }?.let { it to categoryList()[it].id }

    fun selectCategory(position: Int) {
        val category = categoryList().getOrNull(position) ?: return
        menuState.value = MenuState.Category(category.id)
        scrolledCategoryId.value = category.id
    }

    fun onCategoryScrolled(categoryId: Long) {
        menuState.value = MenuState.Category(categoryId)
    }

    /** The category at the tab position is on screen: its products are reported as a viewed list. */
    fun onCategoryVisible(position: Int) {
        val category = categoryList().getOrNull(position) ?: return
        val restaurantId = basketManager.basketRestaurant.value?.id ?: return
        analyticsManager.viewItemListEvent(restaurantId, MenuCategories(category.id, category.name, listOf(MenuCategoryItems(category.products))))
    }

    /** Selects the category the arguments name, else the first one when none is selected yet. */
    fun handleArguments(openCategory: Long?, categoryName: String?) {
        val position = categoryList().indexOfFirst { it.id == openCategory || (categoryName != null && it.name == categoryName) }
        if (position >= 0) {
            menuState.value = MenuState.Category(categoryList()[position].id)
            categorySelection.value = categoryList()[position].id to position
        } else if (menuState.value == MenuState.Loading && categoryList().isNotEmpty()) {
            menuState.value = MenuState.Category(categoryList()[0].id)
            categorySelection.value = categoryList()[0].id to 0
        }
    }

    fun onMenuDisplayed() = mainViewModel.hideLoading()

    private fun openProduct(product: Product) {
        navigationEvent.value = NavigationCommand.To(ToProductDetails(product.id))
    }

    fun hasBasket() = basketManager.hasActiveBasket()

    fun completeReorder() = mainViewModel.openCart()

    fun cancelReorder() = mainViewModel.dismissReorderModal()

    fun onViewMenuClicked() = mainViewModel.dismissReorderModal()

    fun reorderAnalyticsData() = "Menu"
}

/** Scrolls the product cards to the category's first card. */
fun RecyclerView.scrollToCategory(categoryId: Long?) {
    (adapter as? ProductsAdapter)?.firstPositionOf(categoryId)?.takeIf { it >= 0 }?.let {
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(it, 0)
    }
}
