package app.bag

import androidx.recyclerview.widget.DiffUtil

/** Rows are the same basket line by id, and unchanged when equal. */
class MenuDiffCallback : DiffUtil.ItemCallback<BasketProductUiModel>() {
    override fun areItemsTheSame(oldItem: BasketProductUiModel, newItem: BasketProductUiModel) = oldItem.basketProductId == newItem.basketProductId

    override fun areContentsTheSame(oldItem: BasketProductUiModel, newItem: BasketProductUiModel) = oldItem == newItem
}
