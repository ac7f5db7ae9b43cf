/*
 * A bottom sheet that lists favorites from FavoritesViewModel. newInstance sets the close callback
 * and the optional favorite before the sheet is shown. onViewCreated starts the load and observes
 * the view model's close and reorder events, routing each reorder result to the matching reorder
 * helper. Every dismissal, including the one caused by closeEvent, ends in onClosed.
 */
package favorites

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.checkout.FragmentSheetFavoritesBinding
import app.favorites.FavoritesGroupViewHolder
import app.reorder.ReorderEntryPoint
import app.reorder.onReorderNotRequired
import app.reorder.onReorderUnavailable
import app.reorder.showUnavailableDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.normerio.FavoriteItem
import com.normerio.domain.model.Favorite
import com.normerio.services.basket.ReorderUserRequest
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import favoritesui.FavoritesUiModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The favorites sheet: a row a favorite, expandable to its products; reorder or remove one. Reports its closing. */
class FavoritesBottomSheet : BottomSheetDialogFragment() {
    /**
     * This runs from onDismiss, whatever closed the sheet.
     */
    private var onClosed: () -> Unit = {}
    /**
     * When this is null, load shows every favorite instead of just one.
     */
    private var favorite: Favorite? = null
    private val viewModel: FavoritesViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentSheetFavoritesBinding.inflate(inflater, container, false).also { binding ->
            binding.favoritesRecycler.layoutManager = LinearLayoutManager(requireContext())
            // Each new list builds a fresh adapter with new groups, so rows that were expanded
            // show collapsed after a removal.
            viewModel.favorites.observe(viewLifecycleOwner) { list ->
                binding.favoritesRecycler.adapter = GroupAdapter<GroupieViewHolder>().apply {
                    // Each row gets the view model's reorder and remove as callbacks, so taps on a
                    // row go straight to the view model.
                    list.forEach { add(ExpandableGroup(FavoritesGroupViewHolder(FavoritesUiModel(it, viewModel::reorder, viewModel::remove)))) }
                }
            }
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs every time the view is created, so a recreated view loads the list again.
        viewModel.load(favorite)
        // closeEvent is a SingleLiveEvent, so a close that was set before this observer subscribed
        // is not replayed.
        viewModel.closeEvent.observe(viewLifecycleOwner) { dismiss() }
        viewModel.reorderRequest.observe(viewLifecycleOwner) {
            // The view model's handler has an onComplete that sets closeEvent, so completing any
            // of these flows can close the sheet.
            val handler = viewModel.callbackHandler
            when (it) {
                is ReorderUserRequest.UserResponseRequired -> showUnavailableDialog(
                    ReorderEntryPoint.FAVORITES, it, requireContext(), viewModel.hasActiveBasketWithItems, handler
                )
                is ReorderUserRequest.Unavailable -> onReorderUnavailable(ReorderEntryPoint.FAVORITES, it, requireContext(), handler)
                // The favorite's items are in the bag already: the sheet closes on the bag.
                is ReorderUserRequest.NotRequired -> {
                    onReorderNotRequired(ReorderEntryPoint.FAVORITES, it, requireContext(), handler)
                    // This sets closeEvent, which dismisses the sheet, and then opens the cart.
                    viewModel.onReordered()
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClosed()
    }

    companion object {
        /**
         * Only the first item of the pair is used. Any FavoriteItem that is not Selected leaves
         * favorite null, so the sheet lists all favorites.
         */
        fun newInstance(favoriteEvent: Pair<FavoriteItem, Boolean>, onClosed: () -> Unit) =
            FavoritesBottomSheet().also {
                it.onClosed = onClosed
                it.favorite = (favoriteEvent.first as? FavoriteItem.Selected)?.favorite
            }
    }
}
