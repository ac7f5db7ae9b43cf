/*
 * Shows the saved payment options screen as a Compose view inside a fragment, drawn by a presenter
 * built over a fragment-scoped view model. In onViewCreated it first checks the navigation
 * arguments and, if they ask for it, has the view model show the saved-payment toast. It then
 * forwards the view model's events to this fragment through an observer bound to the view
 * lifecycle.
 */
package com.normerio.ui.compose.ui.savedpayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import app.auth.viewmodel.BaseFragment
import event.EventObserver
import paymentoption.PaymentOptionPresenter
import paymentoption.PaymentOptionScreen
import paymentoption.PaymentOptionViewModel
import paymentoption.PresenterFactory

class PaymentOptionFragment : BaseFragment() {

    private val viewModel: PaymentOptionViewModel by viewModels()
    /**
     * Created on first access, which happens inside the setContent lambda during the first
     * composition, and kept for the fragment's lifetime, so a rebuilt view reuses the same
     * presenter.
     */
    private val presenter: PaymentOptionPresenter by lazy { PresenterFactory().create(viewModel) }

    private fun handleArguments() {
        arguments?.let { args ->
            PaymentOptionFragmentArgs.fromBundle(args).isShowToast.let { isToastVisible ->
                if (isToastVisible) {
                    viewModel.showSavedPaymentToast()
                    // Writes false into the fragment's own arguments Bundle under the same key
                    // that fromBundle reads, so later parses of these arguments see false.
                    args.putBoolean("isShowToast", false)
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent { presenter.PaymentOptionScreen() }

        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation; the toast's argument is cleared once it is shown, so a
        // view rebuilt on return from the back stack does not request it again.
        handleArguments()

        // Observing with viewLifecycleOwner ties the subscription to this view, so it ends when
        // the view is destroyed and a fresh one is made on the next view creation.
        viewModel.events.observe(viewLifecycleOwner, EventObserver(this))
    }
}
