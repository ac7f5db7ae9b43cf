/*
 * Drives a waitlist sign-up screen whose form is bound to GetOnTheListViewModel through data
 * binding. onCreate registers a fragment-result listener that passes picker selections to the view
 * model, plus a back-press callback that asks before cancelling the session. onViewCreated seeds
 * the view model from the navigation arguments, then either starts loading time slots or opens the
 * party-size picker, and finally subscribes to the view model's LiveData. Field errors move
 * accessibility focus to the matching input, backend errors open a blocking dialog, and navigation
 * events go to a WaitlistNavigationObserver.
 */
package com.normerio.ui.waitlist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import app.auth.viewmodel.BaseFragment
import app.checkout.FragmentGetOnTheListBinding
import com.normerio.MainViewModel
import com.normerio.R
import navigation.WaitlistNavigationObserver
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import utils.showAlertDialog
import viewmodels.GetOnTheListViewModel

class GetOnTheListFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; being lateinit, any read before the view exists throws.
     */
    private lateinit var binding: FragmentGetOnTheListBinding

    private lateinit var childManager: FragmentManager

    // The screen's view model receives the activity-scoped shared view model as a parameter.
    private val viewModelLazy = viewModel<GetOnTheListViewModel> {
        parametersOf(getActivityViewModel<MainViewModel>())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered against the fragment's own lifecycle rather than the view's, so it stays
        // active while the view is destroyed and recreated around a picker; the fragment manager
        // holds a result until the fragment is started.
        setFragmentResultListener(
            "picker_selection pickerSelection"
        ) { _, bundle ->
            val selectedId = bundle.getString("picker_selection")
            // A result bundle without a selection string is ignored; a selection goes to the value
            // of the picker that sent it.
            if (selectedId != null) {
                getViewModel().onPickerSelected(selectedId)
            }
        }

        // Tied to the fragment's lifecycle, so while it is started every back press lands here
        // instead of popping the screen, and leaving requires confirming in the dialog.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            showCancelDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_get_on_the_list,
            container,
            false
        )
        binding.viewModel = getViewModel()
        // Lets bound LiveData expressions refresh the layout only while this view is alive.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        childManager = childFragmentManager
        // With no arguments, or when fromBundle yields null, nothing is seeded and neither a fetch
        // nor picker navigation starts; only the observers are attached.
        arguments?.let {
            GetOnTheListFragmentArgs.fromBundle(it)?.let { data ->
                data.restaurant?.let(getViewModel()::setSelectedRestaurantData)
                data.waitlist?.let(getViewModel()::fillFrom)
                // Time slots are fetched only when the arguments ask for it and the view model
                // holds none yet, so a recreated view reuses loaded slots. Otherwise the flow goes
                // straight to the party-size picker, once (the view is recreated on each return
                // from a picker, before the picker's result arrives).
                if (data.shouldFetchTimeSlots && getViewModel().availableTimeSlots.value == null) {
                    getViewModel().getTimeSlots()
                } else if (getViewModel().openPicker == null) {
                    getViewModel().navigateToPartySizePicker()
                }
            }
        }
        observeViewModel()
    }

    /**
     * Every observer uses viewLifecycleOwner, so a recreated view subscribes afresh and observers
     * from the old view are removed with it.
     */
    private fun observeViewModel() {
        with(getViewModel()) {
            errorPartySize.observe(viewLifecycleOwner) { hasError ->
                if (hasError) {
                    binding.txtPartySize.focusViewIfAccessibilityEnabled()
                }
            }

            errorName.observe(viewLifecycleOwner) { hasError ->
                if (hasError) {
                    binding.edtFirstName.focusViewIfAccessibilityEnabled()
                }
            }
            errorPhone.observe(viewLifecycleOwner) { hasError ->
                if (hasError) {
                    binding.edtPhone.focusViewIfAccessibilityEnabled()
                }
            }

            hasBackError.observe(viewLifecycleOwner) { hasError ->
                if (hasError) {
                    // The loading indicator is hidden first so it does not stay up behind the
                    // dialog.
                    hideLoading()
                    // "noTimeSlots" is matched as a key and replaced by a localized message with
                    // two exits; any other value is shown verbatim, and a null message shows as
                    // empty text. Both dialogs are non-cancellable, so the user must press a
                    // button, and each button calls dismissError after its own action.
                    when (errorMessage) {
                        "noTimeSlots" -> {
                            showAlertDialog(
                                context = requireContext(),
                                dialogTitle = requireContext().getString(R.string.error_dialog_title),
                                dialogMessage = requireContext().getString(R.string.message_no_time_slots),
                                positiveButtonText = requireContext().getString(R.string.choose_another_restaurant),
                                positiveButtonClick = {
                                    navigateToRestaurantSearch()
                                    dismissError()
                                },
                                negativeButtonText = requireContext().getString(R.string.return_to_home),
                                negativeButtonClick = {
                                    navigateToHome()
                                    dismissError()
                                },
                                showNegativeButton = true,
                                isCancellable = false
                            )
                        }
                        else -> {
                            showAlertDialog(
                                context = requireContext(),
                                dialogTitle = requireContext().getString(R.string.error_dialog_title),
                                dialogMessage = errorMessage.orEmpty(),
                                positiveButtonText = requireContext().getString(R.string.error_dialog_ok),
                                positiveButtonClick = {
                                    dismissError()
                                },
                                showNegativeButton = false,
                                isCancellable = false
                            )
                        }
                    }
                }
            }
            // Navigation events are not handled here but passed to the shared waitlist observer
            // bound to this fragment.
            navigateTo.observe(
                viewLifecycleOwner,
                WaitlistNavigationObserver(fragment = this@GetOnTheListFragment)
            )
        }
    }

    private fun showCancelDialog() {
        // Only the positive button acts, cancelling the session. Unlike the error dialogs this one
        // is cancellable.
        showAlertDialog(
            context = requireContext(),
            dialogTitle = getString(R.string.dialog_title),
            dialogMessage = getString(R.string.cancel_modify_wait_list),
            positiveButtonText = getString(R.string.yes),
            positiveButtonClick = { getViewModel().cancelSession() },
            negativeButtonText = getString(R.string.cancel),
            showNegativeButton = true,
            isCancellable = true
        )
    }

    /**
     * Resolves the lazy on first use, which first happens in onCreateView; later calls return the
     * same instance.
     */
    private fun getViewModel(): GetOnTheListViewModel = viewModelLazy.value

    private fun View.focusViewIfAccessibilityEnabled() {
        // The focus move is posted with a 200 ms delay, so it runs after the current observer
        // callback returns and after layout changes caused by the error have had time to apply.
        if (isAccessibilityEnabled()) {
            postDelayed({
                performFocusAction()
            }, 200)
        }
    }

    private fun View.performFocusAction() {
        // Accessibility focus is the screen reader's cursor, not input focus, so the field gets
        // announced without the keyboard opening; the action takes no arguments, hence the empty
        // Bundle.
        performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, Bundle())
    }

    private fun isAccessibilityEnabled(): Boolean {
        val accessibilityManager =
            requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // True when any accessibility service is enabled, not only a screen reader.
        return accessibilityManager.isEnabled
    }
}
