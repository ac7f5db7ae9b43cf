/*
 * A reservation form screen that binds its layout to an activity-scoped view model and turns the
 * model's events into UI: a date picker, accessibility focus moves, error dialogs and navigation.
 * Fragment results from other screens (picker choice, user profile, authorization) and back
 * presses flow back into the model. In onCreate the model is initialized and result listeners are
 * registered before any view exists. Once the view is created, arguments seed the model and then
 * the observers are attached. Error dialogs come from a nested observer whose button actions call
 * back into the model.
 */
package com.normerio.ui.reservation

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import app.auth.viewmodel.BaseFragment
import com.normerio.R
import com.normerio.domain.model.UserProfileDetails
import com.normerio.domain.model.reservation.FieldUiModel
import databinding.FragmentGetOnTheListBinding
import dialog.DialogUtils
import java.time.LocalDateTime
import java.time.ZoneId
import navigation.NavigationObserver
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import viewmodel.GetOnTheListViewModel

class GetOnTheListFragment : BaseFragment() {

    /**
     * Scoped to the activity, so its state outlives this fragment and survives view recreation,
     * which is why applyArguments checks for an existing restaurant before seeding.
     */
    private val viewModel: GetOnTheListViewModel by activityViewModel()

    private lateinit var binding: FragmentGetOnTheListBinding

    /**
     * Latest selectable day, counted from now: on 1 January at 10:00 the picker's maximum is 1
     * April at 10:00 (31 + 28 + 31 = 90 days).
     */
    private val maxBookingDays = 90L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.initialize()
        registerFragmentResultListeners()
        // Back presses reach showCancelDialog while this fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            showCancelDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_get_on_the_list, container, false)
        binding.viewModel = viewModel
        // Tying bound LiveData to the view lifecycle stops updates to a destroyed view while the
        // fragment itself stays on the back stack.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroy() {
        // Done when the fragment, not just its view, is destroyed, because the activity-scoped
        // model would otherwise keep the error state for the next instance.
        super.onDestroy()
        // Reset the error flag
        viewModel.showError.m(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are applied before observers attach.
        applyArguments()
        observeViewModel()
    }

    private fun applyArguments() {
        arguments?.let {
            val args = GetOnTheListFragmentArgs.fromBundle(it)
            // Restaurant and reservation are each applied only while the model has no restaurant,
            // so a recreated view does not overwrite what the shared model already holds.
            args?.restaurant?.let { restaurant ->
                if (viewModel.restaurant.value == null) viewModel.selectRestaurant(restaurant)
            }
            args?.reservation?.let { reservation ->
                if (viewModel.restaurant.value == null) viewModel.loadReservation(reservation)
            }
        }
    }

    /**
     * Check if TalkBack or other accessibility services are enabled
     */
    private fun isAccessibilityEnabled(): Boolean {
        val accessibilityManager = requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        return accessibilityManager.isEnabled
    }

    /**
     * Request accessibility focus on the specified view.
     * Does nothing unless accessibility services are enabled.
     */
    private fun requestAccessibilityFocus(view: android.view.View) {
        // isEnabled is true when any accessibility service is running, not only a screen reader.
        if (isAccessibilityEnabled()) {
            // Request accessibility focus on the view
            view.postDelayed({
                view.performAccessibilityAction(
                    android.view.accessibility.AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                    Bundle()
                )
            }, 200)
        }
    }

    private fun showDatePicker() {
        // With no chosen date the dialog opens on today.
        val currentSelection = (viewModel.dateField.value as FieldUiModel<LocalDateTime>?)?.key ?: LocalDateTime.now()
        val today = LocalDateTime.now()

        val maxDate = today.plusDays(maxBookingDays)

        val datePickerDialog = DatePickerDialog(
            requireActivity(),
            R.style.DatePickerDialogTheme,
            { _, year, month, day ->
                viewModel.onDateSelected(year, month + 1, day)
            },
            currentSelection.year,
            currentSelection.monthValue - 1, // DatePicker month is 0-11
            currentSelection.dayOfMonth
        )

        // Both bounds are epoch milliseconds from the local date-time in the device's default
        // zone; the minimum is the current moment, so today stays selectable and earlier days do
        // not.
        datePickerDialog.datePicker.minDate = today.atZone(java.time.ZoneId.systemDefault()).toInstant()?.toEpochMilli() ?: 0
        datePickerDialog.datePicker.maxDate = maxDate.atZone(java.time.ZoneId.systemDefault()).toInstant()?.toEpochMilli() ?: 0

        datePickerDialog.show()
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Every emission opens a new dialog.
            showDatePickerEvent.observe(viewLifecycleOwner) {
                showDatePicker()
            }
            // Only a true value moves focus; false emissions are ignored. The same holds for the
            // two observers below.
            focusPartySize.observe(viewLifecycleOwner) { dataStale ->
                if (dataStale) {
                    requestAccessibilityFocus(binding.txtPartySize)
                }
            }
            focusTimeSlots.observe(viewLifecycleOwner) { dataStale ->
                if (dataStale) {
                    requestAccessibilityFocus(binding.txtWhenTimeSlots)
                }
            }
            focusSpecialOccasion.observe(viewLifecycleOwner) { dataStale ->
                if (dataStale) {
                    requestAccessibilityFocus(binding.txtSpecialOccasion)
                }
            }
            // The nested class is a (Boolean) -> Unit, wrapped here into an Observer.
            showError.observe(viewLifecycleOwner, Observer<Boolean>(NoTimeSlotsObserver(viewModel, this@GetOnTheListFragment)))
            navigationCommand.observe(viewLifecycleOwner, NavigationObserver(this@GetOnTheListFragment))
        }
    }

    private fun showCancelDialog() {
        // With no confirmation needed the model exits at once, with no dialog.
        if (viewModel.shouldConfirmExit()) {
            val dialogTitle = getString(R.string.o2w_cancel_dialog_title_tk)
            val message = getString(2132017294)
            val yes = getString(2132018681)
            val no = getString(2132017293)
            // The negative button has no action, so it only closes the dialog; being cancelable,
            // back or an outside tap does the same.
            DialogUtils.showDialog(
                requireContext(),
                dialogTitle,
                message,
                positive = yes,
                positiveAction = { viewModel.exit() },
                negative = no,
                isCancelable = true
            )
        } else {
            viewModel.exit()
        }
    }


    private fun registerFragmentResultListeners() {
        // The payload key differs from the request key; a result without that string is ignored.
        setFragmentResultListener("picker_selection pickerSelection") { _, bundle ->
            bundle.getString("picker_selection")?.let { selectedLabel ->
                viewModel.onPickerSelection(selectedLabel)
            }
        }
        setFragmentResultListener("user_profile_result") { _, result ->
            viewModel.updateUserProfile(result.getParcelable<UserProfileDetails>("user_profile"))
            viewModel.onUserProfileUpdated()
        }
        setFragmentResultListener("user_authorization_result") { _, result ->
            if (result.getBoolean("authorization")) {
                viewModel.onUserAuthorized()
            }
        }
    }

    /**
     * Observer that shows the error dialog, with a dedicated variant for missing time slots.
     */
    private class NoTimeSlotsObserver(
        private val viewModel: GetOnTheListViewModel,
        private val fragment: GetOnTheListFragment
    ) : (Boolean) -> Unit {
        override fun invoke(error: Boolean) {
            // A false value shows nothing.
            if (error) {
                // A null message becomes empty, which the generic dialog then shows as its body.
                val errorMessage = viewModel.errorMessage ?: ""
                // The comparison with false sends a null modifying state, like a true one, to the
                // generic dialog.
                if (errorMessage == "noTimeSlots" && viewModel.isModifyingReservation.value == false) {
                    DialogUtils.showDialog(
                        fragment.requireContext(),
                        fragment.requireContext().getString(R.string.o2w_error_dialog_title),
                        fragment.requireContext().getString(R.string.o2w_reservation_no_time_slots_error_message),
                        positive = fragment.requireContext().getString(2132017378),
                        positiveAction = ConfirmCancelAction(viewModel),
                        negative = fragment.requireContext().getString(2132017395),
                        negativeAction = DismissAction(viewModel),
                        isCancelable = fragment.requireContext().resources.getBoolean(R.bool.o2w_dialogs_cancelable)
                    )
                } else {
                    // Not cancelable and with only a retry button, so this dialog is left only
                    // through retry.
                    DialogUtils.showDialog(
                        fragment.requireContext(),
                        fragment.requireContext().getString(R.string.o2w_error_dialog_title),
                        errorMessage,
                        positive = fragment.requireContext().getString(R.string.o2w_error_dialog_retry_action),
                        positiveAction = RetryAction(viewModel),
                        isCancelable = false
                    )
                }
            }
        }

        private class ConfirmCancelAction(private val viewModel: GetOnTheListViewModel) : () -> Unit {
            override fun invoke() {
                // The model is told of the confirmation before the error state is reset.
                viewModel.onNoTimeSlotsConfirmed()
                viewModel.showError.m(false)
            }
        }

        private class DismissAction(private val viewModel: GetOnTheListViewModel) : () -> Unit {
            override fun invoke() {
                viewModel.showError.m(false)
            }
        }

        private class RetryAction(private val viewModel: GetOnTheListViewModel) : () -> Unit {
            override fun invoke() {
                // Unlike the other actions, retry leaves showError to the model.
                viewModel.retry()
            }
        }
    }
}
