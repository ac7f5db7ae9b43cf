/*
 * Shows a payment option screen bound to a fragment-scoped view model; it refreshes when
 * navigation arguments ask for it, then passes view model events to an observer.
 */
package com.normerio.ui.payment.savedpayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.auth.viewmodel.BaseFragment
import databinding.FragmentPaymentOptionBinding
import observer.PaymentOptionObserver
import viewmodel.PaymentOptionViewModel

class PaymentOptionFragment : BaseFragment() {

    private val viewModel by viewModels<PaymentOptionViewModel>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentPaymentOptionBinding.inflate(
            inflater, container, false
        ).apply {
            // The qualified this is needed because inside apply, viewModel names the binding's own
            // property.
            this.viewModel = this@PaymentOptionFragment.viewModel
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments stay on the fragment, so a true shouldRefresh triggers a refresh on every view
        // recreation.
        handleArguments()
        // Observing with viewLifecycleOwner stops event delivery once the view is destroyed.
        viewModel.events.observe(viewLifecycleOwner, PaymentOptionObserver(this))
    }

    private fun handleArguments() {
        arguments?.let {
            val args = PaymentOptionFragmentArgs.fromBundle(it)
            if (args != null && args.shouldRefresh) {
                viewModel.refresh()
            }
        }
    }
}
