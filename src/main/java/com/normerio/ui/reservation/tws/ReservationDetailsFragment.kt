/*
 * Shows the reservation details screen and turns the view model's LiveData outputs into UI:
 * navigation events, an input dialog, a save message and a validation alert. Back presses go to
 * the view model. Each resume both notifies the view model and reloads the details. The observers
 * are registered in onViewCreated against the view lifecycle, so they are dropped with the view
 * and registered again when it is recreated.
 */
package com.normerio.ui.reservation.tws

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.auth.viewmodel.BaseFragment
import com.normerio.R
import app.checkout.FragmentReservationDetailsBinding
import app.checkout.ReservationDialogBinding
import dialog.AlertDialogHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import event.EventObserver
import viewmodel.ReservationDetailsViewModel
import app.reservation.picker.ValidatedInputViewModel

class ReservationDetailsFragment : BaseFragment() {
    private lateinit var binding: FragmentReservationDetailsBinding

    private val viewModel: ReservationDetailsViewModel by viewModel()

    private fun handleBackPress() {
        viewModel.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is tied to the fragment's lifecycle, so the handler is removed with the fragment.
        // The view model decides what a back press does.
        requireActivity().onBackPressedDispatcher.addCallback(owner = this) {
            handleBackPress()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate<FragmentReservationDetailsBinding>(
            inflater,
            R.layout.fragment_reservation_details,
            container,
            false,
        ).apply {
            this.viewModel = this@ReservationDetailsFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed()
        // This is called on every resume, not once, so the details are fetched again whenever the
        // screen returns to the foreground.
        viewModel.refreshDetails()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        bindViewModel()
    }

    private fun bindViewModel() {
        viewModel.apply {
            events().observe(
                viewLifecycleOwner,
                EventObserver(this@ReservationDetailsFragment),
            )

            // Each non-null ValidatedInputViewModel emitted here opens a new input dialog.
            inputDialog().observe(
                viewLifecycleOwner,
                Observer(::showDetailsState),
            )

            saveResult().observe(
                viewLifecycleOwner,
                Observer(::showMessage),
            )

            validationResult().observe(
                viewLifecycleOwner,
                Observer(::showConfirmDialog),
            )
        }
    }

    private fun showDetailsState(state: ValidatedInputViewModel?) {
        // A null value is ignored, so only a non-null state opens a dialog.
        state?.let(::showDetails)
    }

    private fun showMessage(result: Boolean) {
        // true shows the saved text and false shows the generic error text. There is no other
        // outcome.
        if (result) {
            displayMessage(message = getString(R.string.saved))
        } else {
            displayMessage(message = getString(R.string.something_went_wrong))
        }
    }

    private fun showConfirmDialog(isValidData: Boolean) {
        // Both branches show a non-cancelable alert whose only button does nothing, so the user
        // leaves it by tapping ok. Only the message differs between invalid and valid data.
        if (!isValidData) {
            AlertDialogHelper.showAlertDialog(
                context = requireContext(),
                title = requireContext().getString(R.string.enter_details),
                message = requireContext().getString(R.string.reservation_details_invalid_data),
                negativeTextRes = getString(R.string.ok),
                negativeAction = ::noOpCancel,
                cancelable = false,
            )
        } else {
            AlertDialogHelper.showAlertDialog(
                context = requireContext(),
                title = getString(R.string.enter_details),
                message = getString(R.string.are_you_done),
                negativeTextRes = getString(R.string.ok),
                negativeAction = ::noOpAction,
                cancelable = false,
            )
        }
    }

    private fun noOpAction() = Unit

    private fun noOpCancel() = Unit

    private fun showDetails(viewModel: ValidatedInputViewModel) {
        // The view is inflated with no parent because the dialog, not the fragment's layout, hosts
        // it.
        val dialogBinding = DataBindingUtil.inflate<ReservationDialogBinding>(
            LayoutInflater.from(requireContext()),
            R.layout.reservation_dialog,
            null,
            false,
        ).apply {
            // Here viewModel is the parameter, which shadows the fragment's property. The dialog
            // layout therefore binds to the ValidatedInputViewModel, not to
            // ReservationDetailsViewModel.
            this.viewModel = viewModel
            // This uses the fragment's view lifecycle, so the dialog's bindings stop updating when
            // the fragment's view is destroyed.
            this.lifecycleOwner = this@ReservationDetailsFragment.viewLifecycleOwner
        }

        // Unlike the validation alerts, this dialog is requested as cancelable.
        AlertDialogHelper.showInputDialog(
            context = requireContext(),
            title = getString(R.string.go_back),
            inputViewModel = viewModel,
            dialogBinding = dialogBinding,
            message = getString(R.string.are_you_sure_go_back),
            okTextRes = getString(R.string.yes),
            cancelable = true,
        )
    }
}
