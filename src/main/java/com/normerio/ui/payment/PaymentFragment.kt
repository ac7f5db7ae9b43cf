/*
 * Drives the checkout payment screen: it binds the order summary layout to a CheckoutViewModel and
 * its card view model, builds a Google Pay context, and turns view-model LiveData into UI such as
 * tip rows, saved-card buttons and a CVV dialog. Loading starts in onCreate, onCreateView inflates
 * the binding and fixes the tip-row order, and onViewCreated ties every observer to the view
 * lifecycle so they stop when the view is destroyed. User taps go back as view-model calls, while
 * onResume reapplies the selected payment method and totals each time the screen returns.
 */
package com.normerio.ui.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.checkout.OrderSummaryBinding
import app.checkout.PaymentCardBinding
import app.checkout.TipButtonBinding
import com.normerio.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.olo.olopay.controls.PaymentCardCvvView
import com.olo.olopay.googlepay.GooglePayConfig
import com.olo.olopay.googlepay.GooglePayContext
import com.olo.olopay.googlepay.GooglePayEnvironment
import com.olo.olopay.googlepay.GooglePayReadyCallback
import com.olo.olopay.googlepay.GooglePayResultCallback
import dialog.showDialog
import event.FailEventObserver
import app.auth.viewmodel.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class PaymentFragment : BaseFragment() {

    private val viewModel: CheckoutViewModel by viewModel()

    /**
     * Four row bindings in display order, filled in onCreateView; bindTipButtons pairs them by
     * index with the tip models.
     */
    private lateinit var tipButtonBindings: List<TipButtonBinding>

    /**
     * Assigned at the end of onCreateView, which runs before onViewCreated, so the Google Pay
     * context can be attached to it there.
     */
    private lateinit var binding: OrderSummaryBinding

    private lateinit var googlePayContext: GooglePayContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These loads run once per fragment instance rather than per view, so a view rebuilt from
        // the back stack does not refetch here; the per-visit refresh is in onResume.
        viewModel.cardViewModel.refreshCards()
        viewModel.cardViewModel.resetCardEntry()
        viewModel.refreshBasket()
        viewModel.loadPaymentMethods()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This local binding is set up fully before it is copied to the field below.
        val binding: OrderSummaryBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_payment, container, false)

        binding.lifecycleOwner = viewLifecycleOwner
        binding.listViewModel = viewModel
        binding.cardViewModel = viewModel.cardViewModel

        val orderSummary = binding.itemList
        orderSummary.adapter = ItemListAdapter(viewModel)
        orderSummary.layoutManager = LinearLayoutManager(requireContext())

        // The included card layout has its own binding variable, so it needs cardViewModel set
        // apart from the outer binding.
        binding.paymentCardLayout.cardViewModel = viewModel.cardViewModel

        this.binding = binding

        // Index i of the tip UI model list goes to the row at index i here, so model 0 lands on
        // firstRow. Reordering changes which row shows which tip.
        tipButtonBindings = listOf(
            binding.firstRow,
            binding.secondRow,
            binding.thirdRow,
            binding.fourthRow
        )

        // Flushes pending binding expressions now so the returned view already shows view-model
        // values instead of waiting for the next frame.
        binding.executePendingBindings()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, for example after another screen or the Google
        // Pay sheet closes: it clears any leftover loading state, reselects the stored payment
        // method and recalculates totals.
        viewModel.cardViewModel.setLoading(false)
        viewModel.onPaymentMethodSelected(viewModel.cardViewModel.selectedPaymentMethod)
        viewModel.refreshTotals()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lazy, so the Crashlytics instance is only fetched if the catch block runs.
        val crashlytics by lazy { FirebaseCrashlytics.getInstance() }
        // Production environment; the merchant ID comes from resources and no billing address is
        // requested.
        val googlePayConfig = GooglePayConfig(
            GooglePayEnvironment.Production,
            getString(R.string.gateway_merchant_id),
            billingAddressRequired = false
        )
        try {
            // The ready flag is sent with postValue, which delivers on the main thread, so that
            // callback may run on any thread; the payment result goes straight to the view model.
            googlePayContext = GooglePayContext(
                this,
                googlePayConfig,
                GooglePayReadyCallback { startProcessing ->
                    viewModel.googlePayProcessing.postValue(startProcessing)
                },
                GooglePayResultCallback {
                    viewModel.onGooglePayResult(it)
                }
            )

            // Reached only when construction succeeds; on an exception the error is logged and
            // recorded, and the layout gets no Google Pay context.
            binding.summaryViewModel = googlePayContext
        } catch (error: Exception) {
            Timber.e("error google play context: " + error.message)
            crashlytics.setCustomKey("error google play context", error.message ?: "")
            crashlytics.recordException(error)
        }

        // Profile details from the navigation arguments are applied only when the bundle holds a
        // non-null value for them.
        arguments?.let {
            val args = PaymentFragmentArgs.fromBundle(it)
            args?.let { args ->
                args.userProfileDetails?.let { viewModel.applyUserProfileDetails(it) }
            }
        }

        viewModel.navigationEvents.observe(viewLifecycleOwner, ::navigate)

        // Null lists are skipped.
        viewModel.tipButtonUiModels.observe(viewLifecycleOwner) { tipButtons ->
            tipButtons?.let { bindTipButtons(tipButtons) }
        }

        viewModel.failEvent.observe(viewLifecycleOwner, FailEventObserver(this))
        viewModel.cardViewModel.failEvent.observe(viewLifecycleOwner, FailEventObserver(this))

        viewModel.cardViewModel.cardInFocus.observe(viewLifecycleOwner) { cardInFocus ->
            viewModel.onCardFocusChanged(cardInFocus!!)
        }

        // Each saved card is offered as a button; a tap makes it the way to pay (its CVV is asked on submit).
        viewModel.cardViewModel.savedCards.observe(viewLifecycleOwner) { cards ->
            val list = view.requireViewById<LinearLayout>(R.id.saved_card_list)
            // The list is rebuilt on each emission, and clearing it first keeps old buttons from
            // piling up; two cards yield two buttons, each labelled with its card suffix.
            list.removeAllViews()
            cards.forEach { card ->
                list.addView(Button(requireContext()).apply {
                    text = getString(R.string.payment_card_ending, card.cardSuffix)
                    setOnClickListener { viewModel.onPaymentMethodSelected(card) }
                })
            }
        }

        // Each request shows a CVV dialog for the card view model it carries, and the CVV field
        // that comes back is published through cvvView.
        viewModel.cvvRequest.observe(viewLifecycleOwner) {
            viewModel.cvvView.value = createCardView(it)
        }
    }

    /**
     * Writes model i to row i and applies it at once; the model list needs at least four entries,
     * and any past the fourth are ignored.
     */
    private fun bindTipButtons(
        tipButtonUiModels: List<TipButtonUiModel>
    ) {
        tipButtonBindings.forEachIndexed { i, tipButtonBinding ->
            tipButtonBinding.uiModel = tipButtonUiModels[i]
            tipButtonBinding.executePendingBindings()
        }
    }

    /**
     * The parameter shadows the fragment's viewModel and is the card view model from cvvRequest;
     * the layout is inflated without a parent because showDialog takes the binding as its custom
     * view, with cancelable set to false.
     */
    private fun createCardView(viewModel: CardViewModel): PaymentCardCvvView {
        val binding: PaymentCardBinding =
            DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.dialog_body_cvv, null, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        showDialog(
            context = requireContext(),
            title = getString(R.string.enter_security_number_to_continue),
            customBody = viewModel,
            customView = binding,
            primaryText = getString(R.string.ok),
            secondaryText = getString(android.R.string.cancel),
            cancelable = false
        )

        // Returned so the caller can hold the CVV field of this dialog.
        return binding.paymentCardCvvView
    }
}
