/*
 * Binds one favorites entry into a Groupie expandable header row, wiring its expand control,
 * favorite icon and remove button to the entry's ui model. The bind call sets the ui model on the
 * binding first, then the expand control, then the click listeners, so listeners and binding
 * expressions see the same model. The ExpandableGroup handed in through setExpandableGroup is the
 * state the expand handlers share: a click fills the products list, then toggles the group and
 * redraws the control from its new state.
 */
package app.favorites

import android.graphics.drawable.Animatable
import android.view.View
import com.normerio.R
import com.normerio.domain.logic.hasModifiers
import com.normerio.domain.model.FavoriteProduct
import com.normerio.ui.utils.bindingadapters.setFavoriteProducts
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.viewbinding.BindableItem
import app.checkout.FavoritesItemBinding
import favoritesui.FavoritesUiModel

class FavoritesGroupViewHolder(
    private val uiModel: FavoritesUiModel,
    ) : BindableItem<FavoritesItemBinding>(), ExpandableItem {

    /**
     * Lateinit, so it must be assigned through setExpandableGroup before the expand container is
     * clicked; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var expandableGroup: ExpandableGroup

    override fun getLayout(): Int = R.layout.favorites_item

    override fun initializeViewBinding(view: View) = FavoritesItemBinding.bind(view)

    override fun bind(viewBinding: FavoritesItemBinding, position: Int) {
        viewBinding.setUiModel(uiModel)
        bindExpandControl(viewBinding)
        bindClickListeners(viewBinding)
    }

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        expandableGroup = onToggleListener
    }

    private fun bindExpandControl(binding: FavoritesItemBinding) {
        val expandContainer: View = binding.expandLayout.expandContainer
        // The container, and with it the only way to expand, shows only when the products have
        // modifiers; GONE also frees its space in the layout.
        expandContainer.visibility = visibilityFor(uiModel.products)

        expandContainer.setOnClickListener { onExpandClicked(binding, it) }
    }

    private fun showEmptyFavoriteIcon(binding: FavoritesItemBinding) {
        binding.iconLayout.icon.setImageResource(R.drawable.ic_empty_favorite)
        // the ui model calls back to restore the icon
        uiModel.handleIconClick { restoreFavoriteIcon(binding) }
    }

    private fun restoreFavoriteIcon(binding: FavoritesItemBinding) {
        showFavoriteIcon(binding)
    }

    private fun showFavoriteIcon(binding: FavoritesItemBinding) {
        binding.iconLayout.icon.setImageResource(R.drawable.ic_favorite)
    }

    private fun visibilityFor(products: List<FavoriteProduct>): Int =
        if (products.hasModifiers()) View.VISIBLE else View.GONE

    private fun updateExpandControl(binding: FavoritesItemBinding) {
        expandableGroup.onToggleExpanded()
        // Reads isExpanded after the toggle above, so a click that opens the group picks the
        // collapse drawable and the hide-details texts.
        val drawableRes = if (expandableGroup.isExpanded) R.drawable.ic_favorite_collapse else R.drawable.ic_favorite_expand
        val expandControl = binding.expandLayout.expandControl
        // The new drawable is started only when it is Animatable; a static drawable is just shown.
        with(expandControl) {
            setImageResource(drawableRes)
            (drawable as? Animatable)?.start()
        }
        val textRes = if (expandableGroup.isExpanded) R.string.favorite_hide_details else R.string.favorite_show_details
        val contentDescriptionRes =
            if (expandableGroup.isExpanded) R.string.favorite_hide_details_description else R.string.favorite_show_details_description

        binding.expandLayout.expandText.text = binding.root.context?.getString(textRes)
        binding.expandLayout.expandText.contentDescription =
            binding.root.context?.getString(contentDescriptionRes)
    }

    private fun onExpandClicked(binding: FavoritesItemBinding, view: View?) {
        //updates the products list, then toggles the group
        with(binding.productsList) {
            val products = uiModel.products
            // Read before updateExpandControl toggles the group, so it is true when the group was
            // collapsed and this click expands it.
            val shouldInvokeFromUser = !expandableGroup.isExpanded
            setFavoriteProducts(this, products, shouldInvokeFromUser)
            updateExpandControl(binding)
        }
    }

    private fun bindClickListeners(binding: FavoritesItemBinding) {
        binding.iconLayout.icon.setOnClickListener { onIconClicked(binding, it) }
        binding.removeLayout.removeButton.setOnClickListener { onRemoveClicked(binding, it) }
    }

    private fun onIconClicked(binding: FavoritesItemBinding, view: View?) {
        showEmptyFavoriteIcon(binding)
    }

    private fun onRemoveClicked(binding: FavoritesItemBinding, view: View?) {
        // Uses the model held by the binding, which bind set; the safe call skips removal when
        // none is bound.
        binding.getUiModel()?.removeFavorite()
    }
}
