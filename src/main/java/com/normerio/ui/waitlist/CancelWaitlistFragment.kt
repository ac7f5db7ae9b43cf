/*
 * Shows the cancel-waitlist screen through a data-bound layout backed by CancelWaitlistViewModel.
 * The waitlist from the fragment arguments is handed to that view model, and its navigation events
 * are carried out by WaitlistNavigationObserver. Back presses go to the view model instead of
 * default back navigation.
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
import viewmodels.CancelWaitlistViewModel
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.checkout.FragmentCancelWaitlistBinding
import navigation.WaitlistNavigationObserver

class CancelWaitlistFragment : BaseFragment() {

    private lateinit var binding: FragmentCancelWaitlistBinding

    private lateinit var childManager: FragmentManager

    private val viewModel: CancelWaitlistViewModel by viewModel {
        // The view model receives the activity-scoped MainViewModel, so state is shared with
        // other fragments of the activity.
        parametersOf(getActivityViewModel<MainViewModel>())
    }

    private fun handleArguments() {
        val args = arguments?.let { CancelWaitlistFragmentArgs.fromBundle(it) }
        // Nothing is set when the fragment has no arguments.
        args?.let { viewModel.setWaitlist(it.waitlist)}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tied to this fragment's lifecycle, the callback is active only while the fragment is
        // started, and then it replaces default back handling.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.onBackPressed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cancel_waitlist, container, false)
        binding.setViewModel(viewModel)
        // Lets LiveData bound in the layout update the views while the view lifecycle lasts.
        binding.setLifecycleOwner(viewLifecycleOwner)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        childManager = childFragmentManager
        // Runs on every view creation, so the waitlist is set again whenever the view is
        // recreated.
        handleArguments()

        // Observed with the view lifecycle, so the observer is removed when the view is destroyed.
        viewModel.navigationEvent.observe(viewLifecycleOwner, WaitlistNavigationObserver(this))
    }
}
