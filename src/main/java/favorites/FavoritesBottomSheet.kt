package favorites

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.normerio.FavoriteItem

/** The favorites sheet; its rows are not in the build yet: an empty sheet that reports its closing. */
class FavoritesBottomSheet : BottomSheetDialogFragment() {
    private var onClosed: () -> Unit = {}

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClosed()
    }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(favoriteEvent: Pair<FavoriteItem, Boolean>, onClosed: () -> Unit) =
            FavoritesBottomSheet().also { it.onClosed = onClosed }
    }
}
