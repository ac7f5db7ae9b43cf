/*
 * Shows one recent order in a bottom sheet that shares an activity-scoped RecentViewModel, so
 * view-model state outlives each sheet and is cleared both on show and on destroy. newInstance
 * packs the order reference, a home-screen flag and a navigation callback into arguments, and
 * onCreateView reads them back. When the dialog is shown, configureSheet expands the sheet, fixes
 * its height and attaches a collapse-to-dismiss callback. From then on, the view model drives the
 * sheet through three observed events: close, reorder outcome and navigation.
 */
package sheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.normerio.R
import com.normerio.RecentOrderEvent
import com.normerio.services.basket.ReorderUserRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.checkout.FragmentSheetRecentsBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.reorder.ReorderEntryPoint
import app.reorder.onReorderNotRequired
import app.reorder.onReorderUnavailable
import app.reorder.showUnavailableDialog
import utils.dpToPx

/**
 * Recent orders bottom sheet.
 */
class RecentOrdersSheet : BottomSheetDialogFragment() {
    private lateinit var binding: FragmentSheetRecentsBinding
    /**
     * Scoped to the host activity, so other fragments of that activity see the same instance and
     * its state persists after this sheet is gone.
     */
    private val viewModel: RecentViewModel by activityViewModel()

    /**
     * Null when the fragment has no arguments or the parcel is missing, so every use goes through
     * a safe call.
     */
    private var recentArgs: RecentOrdersSheetArgs? = null
    /**
     * Runs from the dialog's show listener each time the dialog is shown: clears view-model state,
     * makes the container transparent and opens the sheet fully expanded at a fixed height.
     */
    private fun configureSheet(rawSheet: FrameLayout) {
        viewModel.clearState()
        val sheet = BottomSheetBehavior.from(rawSheet)
        rawSheet.setBackgroundResource(android.R.color.transparent)
        // With skipCollapsed set, hiding from expanded goes straight to hidden; the callback still
        // dismisses if the sheet ever reports collapsed.
        sheet.skipCollapsed = true
        sheet.state = BottomSheetBehavior.STATE_EXPANDED
        setSheetHeight(rawSheet)
        addSheetCallback(sheet)
    }

    /**
     * Only STATE_COLLAPSED leads to dismiss(); slides and other states are ignored.
     */
    private fun addSheetCallback(behavior: BottomSheetBehavior<FrameLayout>) {
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // no-op
            }
        })
    }

    private fun setSheetHeight(sheet: View) {
        val params: ViewGroup.LayoutParams = sheet.layoutParams
        // Height is the display height minus 24 dp at top and bottom. If dpToPx(24) returns 72, a
        // 2400 px display gives 2400 − 144 = 2256 px. The !! throws if displayMetrics is null.
        params.height = (sheet.context.resources.displayMetrics?.heightPixels!! - dpToPx(24) * 2)
        sheet.layoutParams = params
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sheet_recents, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)

        // The key must match the one used in newInstance.
        this.recentArgs = arguments?.getParcelable<RecentOrdersSheetArgs>("RecentBundle")

        // The value is the negation of the stored flag: it is true when the flag is false or
        // absent. So newInstance with a second value of true passes false to setOpenedOutsideHome.
        val fromHomeScreen = arguments?.getBoolean("fromHomeScreen") != true
        viewModel.setOpenedOutsideHome(fromHomeScreen)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.clearState()
    }

    /**
     * Any pause of the host, such as leaving the app, closes the sheet rather than keeping it open
     * for the return.
     */
    override fun onPause() {
        // dismiss() runs before super.onPause.
        this.dismiss()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recentRecycler.layoutManager = LinearLayoutManager(this.requireContext())
        viewModel.loadOrder(recentArgs?.orderRef)

        viewModel.closeEvent.observe(viewLifecycleOwner) { _ ->
            this.dismiss()
        }

        // Loading is hidden on every emission, including null. A non-null outcome goes by its type
        // to the matching reorder handler, tagged with the RECENTS entry point.
        viewModel.reorderRequest.observe(viewLifecycleOwner) { response ->
            viewModel.hideLoading()
            response?.let {
                when (it) {
                    is ReorderUserRequest.UserResponseRequired -> {
                        showUnavailableDialog(
                            entryPoint = ReorderEntryPoint.RECENTS,
                            reorderEvent = it,
                            context = this.requireContext(),
                            hasActiveBasketWithItems = viewModel.hasActiveBasketWithItems,
                            callbackHandler = viewModel.callbackHandler
                        )
                    }
                    is ReorderUserRequest.Unavailable -> {
                        onReorderUnavailable(
                            entryPoint = ReorderEntryPoint.RECENTS,
                            reorderEvent = it,
                            context = this.requireContext(),
                            callbackHandler = viewModel.callbackHandler
                        )
                    }
                    is ReorderUserRequest.NotRequired -> {
                        onReorderNotRequired(
                            entryPoint = ReorderEntryPoint.RECENTS,
                            reorderEvent = it,
                            context = this.requireContext(),
                            callbackHandler = viewModel.callbackHandler
                        )
                    }
                }
            }
        }
        // When no arguments were read, navCallback is skipped but the sheet still closes.
        viewModel.navigationEvent.observe(viewLifecycleOwner) { _ ->
            recentArgs?.navCallback?.invoke()
            // The caller's navCallback runs before dismiss().
            this.dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener { shownDialog: DialogInterface ->
            val sheet = shownDialog as BottomSheetDialog
            // If the material sheet container is not found, the sheet is shown unconfigured and
            // the view-model state is not cleared.
            val rawSheet = sheet.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return@setOnShowListener
            this.configureSheet(rawSheet)
        }
        // Called on each dialog creation, before the show listener fires.
        viewModel.onDialogCreated()
        return dialog
    }
    companion object {
        /**
         * Create a new instance of [RecentOrdersSheet] with the necessary arguments.
         *
         * @param recentEvent A Pair containing the [RecentOrderEvent] and
         * a Boolean indicating if the call is from the home screen.
         * @param navCallback A lambda function to be invoked when navigation is required.
         */
        fun newInstance(
            recentEvent: Pair<RecentOrderEvent, Boolean>,
            navCallback: () -> Unit
        ): RecentOrdersSheet {
            val recentOrderFragment = RecentOrdersSheet()
            recentOrderFragment.arguments = com.normerio.domain.logic.Bundle {
                putBoolean("fromHomeScreen", recentEvent.second)
                putParcelable(
                    "RecentBundle",
                    RecentOrdersSheetArgs(
                        (recentEvent.first as? RecentOrderEvent.Selected)?.order?.idOrderRef,
                        navCallback
                    )
                )
            }
            return recentOrderFragment
        }
    }
}
