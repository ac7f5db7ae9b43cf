package recent

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.normerio.RecentOrderEvent

/**
 * The recent-orders sheet under the shell's name. The full sheet, sheet.RecentOrdersSheet (same
 * newInstance), is not in the build yet: until it is, an empty sheet.
 */
class RecentBottomSheet : BottomSheetDialogFragment() {
    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(recentEvent: Pair<RecentOrderEvent, Boolean>, navCallback: () -> Unit) = RecentBottomSheet()
    }
}
