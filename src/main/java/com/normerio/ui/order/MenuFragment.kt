/*
 * Shows a menu screen with a horizontal category strip and a horizontal product list, both driven
 * by an activity-scoped MenuViewModel. Both lists start invisible, with a shimmer placeholder
 * sized from the product list's width. Once products arrive, observeScrollSync waits for both
 * lists to lay out and then calls reloadMenu, which hands the fragment arguments to the view
 * model. Category selections coming back from the view model are handled by fadeToCategoryAt while
 * the lists are still hidden, and by a plain scroll after that. Reorder requests from the view
 * model are answered with dialogs that complete or cancel the reorder, and each button click is
 * logged to analytics.
 */
package com.normerio.ui.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.viewmodel.BaseFragment
import com.normerio.MainViewModel
import com.normerio.services.basket.ReorderType
import com.normerio.services.basket.ReorderUserRequest
import com.normerio.ui.views.carouselRecyclerView.CenterLayoutManager
import com.normerio.R
import dialog.showAppDialog
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.core.parameter.parametersOf
import app.checkout.FragmentMenuBinding
import app.checkout.ShimmerBannerBinding
import app.checkout.ShimmerMenuBinding
import event.EventObserver
import androidx.core.view.doOnLayout

class MenuFragment : BaseFragment() {
    private lateinit var binding: FragmentMenuBinding
    private lateinit var shimmerBannerBinding: ShimmerBannerBinding
    private lateinit var menuShimmerBinding: ShimmerMenuBinding
    /**
     * Stays null when the fragment has no arguments bundle, and reloadMenu then passes nulls for
     * both the category and the name.
     */
    private var menuArgs: MenuArgs? = null

    private val productsAdapter = ProductsAdapter()
    private val categoryAdapter = CategoryAdapter()

    /**
     * Scoped to the activity, so the same MenuViewModel outlives this fragment's view, and
     * observers attached on a new view receive the values it already holds. The activity's
     * MainViewModel is passed in as a Koin construction parameter.
     */
    private val viewModel: MenuViewModel by activityViewModel {
        parametersOf(getActivityViewModel<MainViewModel>())
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menu, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // initially hide both lists
        binding.productCategoriesRecyclerView.alpha = 0f
        // Alpha 0 on both lists is the state areListsHidden checks, and only the end of the fade
        // animation sets it back to 1.
        binding.productsRecyclerView.alpha = 0f

        menuArgs = arguments?.let { MenuArgs.fromBundle(it) }

        menuShimmerBinding = binding.shimmerLayout
        menuShimmerBinding.viewModel = viewModel

        shimmerBannerBinding = binding.shimmerBanner
        shimmerBannerBinding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // products
        binding.productsRecyclerView.doOnLayout {
            // Deferred until layout because the shimmer card widths are derived from this list's
            // measured width, which is 0 before layout.
            showShimmer()
        }
        bindProducts()

        // category
        bindCategories()

        // Maps each reorder request to one response: a choice dialog, the unavailable-items
        // dialog, or completing the reorder at once when no user answer is needed.
        viewModel.reorderUserRequest.observe(viewLifecycleOwner) { value ->
            when (value) {
                is ReorderUserRequest.UserResponseRequired -> {
                    showReorderDialog(value)
                }

                is ReorderUserRequest.Unavailable -> {
                    showUnavailableItemsDialog()
                }

                is ReorderUserRequest.NotRequired -> {
                    viewModel.completeReorder()
                }
            }
        }
        viewModel.navigationEvent.observe(viewLifecycleOwner, EventObserver(this))
    }

    private fun bindCategories() {
        binding.productCategoriesRecyclerView.adapter = categoryAdapter
        binding.productCategoriesRecyclerView.layoutManager =
            CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        viewModel.categories.observe(viewLifecycleOwner) { categoryList ->
            if (categoryList != categoryAdapter.currentList) {
                categoryAdapter.submitList(categoryList)
            }
        }

        // Only the second component of the selection is used, and a null position is ignored
        // entirely.
        viewModel.categorySelection.observe(viewLifecycleOwner) { (_, position) ->
            position?.let { pos ->
                if (areListsHidden()) {
                    fadeToCategoryAt(pos)
                } else {
                    // Lists are already visible, just scroll normally
                    binding.productCategoriesRecyclerView.scrollToPosition(pos)
                }
            }
        }
    }

    private fun bindProducts() {
        binding.productsRecyclerView.adapter = productsAdapter
        binding.productsRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        viewModel.scrolledCategoryId.observe(viewLifecycleOwner) {
            binding.productsRecyclerView.scrollToCategory(it)
            // Reports back after scrolling, so the view model learns that this category id has
            // been handled.
            viewModel.onCategoryScrolled(it)
        }

        viewModel.products.observe(viewLifecycleOwner) { products ->
            if (products.isNullOrEmpty()) return@observe
            productsAdapter.submitList(products)
            observeScrollSync()
        }
    }

    /**
     * Both lists must still be at alpha 0. One visible list is enough to make selections scroll
     * instead of fade.
     */
    private fun areListsHidden() =
        binding.productCategoriesRecyclerView.alpha == 0f && binding.productsRecyclerView.alpha == 0f

    private fun fadeToCategoryAt(position: Int) {
        // Null unless the menu state is a MenuState.Category, and findCategoryPosition is then
        // called with null.
        val categoryId = (viewModel.menuState.value as? MenuState.Category)?.id
        val categoryAndPosition = viewModel.findCategoryPosition(categoryId)
        // One 250 ms fade instance is shared by both lists. fillAfter keeps them drawn opaque, but
        // the view's own alpha property is only raised to 1 in onAnimationEnd, which is what makes
        // areListsHidden false afterwards.
        val fadeAnimation =
            AlphaAnimation(0f, 1f).apply {
                duration = 250
                interpolator = AccelerateInterpolator()
                fillAfter = true
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        binding.productCategoriesRecyclerView.alpha = 1f
                        binding.productsRecyclerView.alpha = 1f
                        categoryAndPosition?.let {
                            // The first component is the category index, the same value used as
                            // categoryPosition when the lists are scrolled below.
                            val (newIndex, _) = it
                            viewModel.onCategoryVisible(newIndex)
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
            }


        // Scrolls and selects after a 100 ms delay, then starts the fade, so the lists become
        // visible already positioned on the target category.
        runDelayed(100) {
            // lists are hidden - scroll/fade to position
            if (categoryId != null && categoryAndPosition != null) {
                val (categoryPosition, categoryIdAtPosition) = categoryAndPosition
                viewModel.selectCategory(categoryPosition)
                // Update category selection and scroll to category
                binding.productCategoriesRecyclerView.scrollToItem(categoryIdAtPosition)
                categoryAdapter.setSelectedPosition(categoryPosition)
                // snap to the newly selected category
                binding.productsRecyclerView.scrollToCategory(categoryId)
            } else {
                // Fallback when no category id or position could be resolved: the raw position
                // from categorySelection is used for the strip only, and the product list is left
                // where it is.
                binding.productCategoriesRecyclerView.scrollToPosition(position)
                categoryAdapter.setSelectedPosition(position)
            }

            // fade in the lists
            binding.productsRecyclerView.startAnimation(fadeAnimation)
            binding.productCategoriesRecyclerView.startAnimation(fadeAnimation)
        }
    }

    /**
     * The two flags are locals captured by both layout callbacks, so reloadMenu runs only from
     * whichever callback finishes second. For example, if the strip lays out first,
     * categorySettled becomes true while productSettled is still false, so nothing happens. When
     * the products lay out next, both flags are true and reloadMenu runs once. The whole check
     * starts 150 ms after the product list was submitted.
     */
    private fun observeScrollSync() {
        var categorySettled = false
        var productSettled = false
        runDelayed(150) {
            binding.productCategoriesRecyclerView.doOnLayout {
                categorySettled = true
                if (categorySettled && productSettled) {
                    reloadMenu()
                }
            }

            binding.productsRecyclerView.doOnLayout {
                productSettled = true
                if (categorySettled && productSettled) {
                    reloadMenu()
                }
            }
        }
    }

    private fun reloadMenu() {
        // Forwards the open-category and category-name arguments, followed by the signal that the
        // menu is displayed.
        viewModel.handleArguments(menuArgs?.openCategory, menuArgs?.categoryName)
        viewModel.onMenuDisplayed()
    }

    /**
     * Two buttons: cancel abandons the reorder, and view menu hands control to the view model.
     * Both log the clicked label together with the reorder analytics data.
     */
    private fun showUnavailableItemsDialog() {
        val viewMenu = requireContext().getString(R.string.view_menu)
        val cancel = requireContext().getString(R.string.cancel)
        requireContext().showAppDialog(
            requireContext().getString(R.string.error_dialog_title),
            requireContext().getString(R.string.reorder_items_failure),
            primaryLabel = cancel,
            onPrimaryClick = {
                viewModel.cancelReorder()
                analytics().unavailableItemModalClickEvent(cancel, viewModel.reorderAnalyticsData())
            },
            secondaryLabel = viewMenu,
            onSecondaryClick = {
                viewModel.onViewMenuClicked()
                analytics().unavailableItemModalClickEvent(viewMenu, viewModel.reorderAnalyticsData())
            },
            showDismissLink = false
        )
    }

    /**
     * Chooses a message from whether the reorder type is Recent, whether some items are
     * unavailable, and whether a basket exists. For example, a Recent reorder with unavailable
     * items and an existing basket gets the existing-basket body. Any combination outside the
     * three branches shows no dialog.
     */
    private fun showReorderDialog(value: ReorderUserRequest.UserResponseRequired) {
        val cancel = requireContext().getString(R.string.cancel)
        val addToCurrentBag = requireContext().getString(R.string.reorder_items_add_to_bag)
        // completeReorder is passed to proceed as a callback rather than called directly, and in
        // every branch the analytics event is logged right after proceed is called.
        if (value.type is ReorderType.Recent && value.hasUnavailableItems() && viewModel.hasBasket()) {
            requireContext().showAppDialog(
                requireContext().getString(R.string.error_dialog_title),
                requireContext().getString(R.string.reorder_items_unavailable_existing_basket_body),
                primaryLabel = addToCurrentBag,
                onPrimaryClick = {
                    value.proceed {
                        viewModel.completeReorder()
                    }
                    analytics().unavailableItemModalClickEvent(addToCurrentBag, viewModel.reorderAnalyticsData())
                },
                tertiaryLabel = cancel,
                onTertiaryClick = {
                    viewModel.cancelReorder()
                    analytics().unavailableItemModalClickEvent(cancel, viewModel.reorderAnalyticsData())
                },
                showDismissLink = true
            )
        } else if (value.type is ReorderType.Recent && value.hasUnavailableItems() && !viewModel.hasBasket()) {
            // Same buttons as the previous branch, but with the body meant for a user who has no
            // basket.
            requireContext().showAppDialog(
                requireContext().getString(R.string.error_dialog_title),
                requireContext().getString(R.string.reorder_items_unavailable_no_basket_body),
                primaryLabel = addToCurrentBag,
                onPrimaryClick = {
                    value.proceed {
                        viewModel.completeReorder()
                    }
                    analytics().unavailableItemModalClickEvent(addToCurrentBag, viewModel.reorderAnalyticsData())
                },
                tertiaryLabel = cancel,
                onTertiaryClick = {
                    viewModel.cancelReorder()
                    analytics().unavailableItemModalClickEvent(cancel, viewModel.reorderAnalyticsData())
                },
                showDismissLink = true
            )
        } else if (value.type is ReorderType.Recent && !value.hasUnavailableItems() && viewModel.hasBasket()) {
            // All items are available but a basket already exists, so the message concerns
            // overriding it with the recent order.
            requireContext().showAppDialog(
                requireContext().getString(R.string.error_dialog_title),
                requireContext().getString(R.string.order_recent_order_override_message),
                primaryLabel = addToCurrentBag,
                onPrimaryClick = {
                    value.proceed {
                        viewModel.completeReorder()
                    }
                    analytics().unavailableItemModalClickEvent(addToCurrentBag, viewModel.reorderAnalyticsData())
                },
                onTertiaryClick = {
                    viewModel.cancelReorder()
                    analytics().unavailableItemModalClickEvent(cancel, viewModel.reorderAnalyticsData())
                },
                showDismissLink = true
            )
        }
    }

    private fun showShimmer() {
        val container = menuShimmerBinding.activityLineContainer
        // Cleared first because doOnLayout can run again on a later layout, and without this the
        // cards would pile up.
        container.removeAllViews()

        val inflater = LayoutInflater.from(requireContext())
        // Adds three placeholder cards, each 77% of the product list width and full height. For
        // example, a 1000 px list gives cards 770 px wide.
        repeat(3) {
            val dummyView = inflater.inflate(R.layout.shimmer_menu_card, container, false)
            val widthPercentage = 0.77f
            val params = LinearLayout.LayoutParams(
                (binding.productsRecyclerView.width * widthPercentage).toInt(),
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            dummyView.layoutParams = params
            container.addView(dummyView)
        }
    }
}
