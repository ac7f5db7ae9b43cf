/*
 * Shows the details of a waitlist entry by binding the layout to a WaitListDetailsViewModel and
 * turning that view model's LiveData events into navigation and dialogs. Back presses go to the
 * view model from onCreate. The load starts in onCreateView once the binding exists. The observers
 * are attached in onViewCreated against viewLifecycleOwner, so they stop when the view is
 * destroyed even if the fragment lives on. Share items open a dialog with a custom body, modify
 * prompts ask for confirmation before cancelling and reloading, and delete results pick one of two
 * message dialogs.
 */
package com.normerio.ui.waitlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.auth.viewmodel.BaseFragment
import com.normerio.MainViewModel
import com.normerio.R
import viewmodels.ShareWaitlistItem
import viewmodels.WaitListDetailsViewModel
import dialog.showConfirmDialog
import dialog.showDialog
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.checkout.DialogShareReservationBinding
import app.checkout.WaitListDetailsBinding
import navigation.WaitlistNavigationObserver

class WaitListDetailsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: WaitListDetailsBinding

    /**
     * Set from childFragmentManager in onViewCreated; nothing in this class reads it afterwards.
     */
    private lateinit var childManager: FragmentManager

    // The activity-scoped view model is handed to this screen's view model as a parameter.
    private val viewModel: WaitListDetailsViewModel by viewModel {
        parametersOf(getActivityViewModel<MainViewModel>())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with the fragment as owner, so the callback is active only while the fragment
        // is at least started and is removed when it is destroyed. It consumes the press, so the
        // default back handling does not run.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.onBackPressed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<WaitListDetailsBinding>(
            inflater,
            R.layout.fragment_wait_list_details,
            container,
            false
        ).apply {
            vm = viewModel
            lifecycleOwner = viewLifecycleOwner
        }

        // Runs on every onCreateView, so the waitlist is loaded again each time the view is
        // recreated, for example on return from the back stack.
        viewModel.loadWaitlist()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childManager = childFragmentManager

        with(viewModel) {
            // The observer is given the fragment itself so it can navigate from it.
            navigationEvents().observe(viewLifecycleOwner, WaitlistNavigationObserver(this@WaitListDetailsFragment))

            // A null share item is ignored, so no dialog opens for it.
            shareItems().observe(viewLifecycleOwner) { shareItem ->
                if (shareItem != null) {
                    showShareDialog(shareItem)
                }
            }

            modifyPromptEvents().observe(viewLifecycleOwner) {
                // The Yes action cancels the entry and then reloads, in that order. The dialog can
                // be dismissed without acting because cancelable is true.
                showConfirmDialog(
                    context = requireContext(),
                    title = requireContext().getString(R.string.dialog_title),
                    message = requireContext().getString(R.string.message_dialog_modify),
                    primaryText = requireContext().getString(R.string.yes),
                    primaryAction = {
                        cancelEntry()
                        reload()
                    },
                    cancelable = true,
                    showCloseButton = false
                )
            }

            // The Boolean picks the message: true shows share_waitlist_confirmation_message and
            // false shows delete_account_dialog_failed. Both dialogs are non-cancelable with an
            // empty primary action, so only the button closes them.
            deleteFailedEvents().observe(viewLifecycleOwner) { success ->
                if (success) {
                    showConfirmDialog(
                        context = requireContext(),
                        title = getString(R.string.error_dialog_title),
                        message = getString(R.string.share_waitlist_confirmation_message),
                        primaryText = getString(R.string.share_waitlist_confirmation_ok_button),
                        primaryAction = { },
                        cancelable = false
                    )
                } else {
                    if (!success) {
                        showConfirmDialog(
                            context = requireContext(),
                            title =  requireContext().getString(R.string.error_dialog_title),
                            message = requireContext().getString(R.string.delete_account_dialog_failed),
                            primaryText = getString(R.string.share_waitlist_confirmation_ok_button),
                            primaryAction = { },
                            cancelable = false
                        )
                    }
                }
            }
        }
    }

    private fun showShareDialog(item: ShareWaitlistItem) {
        // Inflated with no parent and not attached, because the view goes into the dialog rather
        // than into this fragment's hierarchy.
        val binding = DataBindingUtil.inflate<DialogShareReservationBinding>(
            LayoutInflater.from(requireContext()),
            R.layout.dialog_share_reservation,
            null,
            false
        )
        binding.shareItem = item
        // A lifecycle owner is needed so LiveData expressions in the dialog layout update; it ties
        // them to this fragment's view.
        binding.lifecycleOwner = viewLifecycleOwner

        showDialog(
            context = requireContext(),
            title = getString(R.string.dialog_title),
            customBody = item,
            customView = binding,
            primaryText = getString(R.string.share_waitlist_modal_okButton),
            secondaryText = getString(R.string.cancel),
            cancelable = true,
            showCloseButton = false
        )
    }

}
