/*
 * Inflates the bag layout, fills its two lists and reacts to the view model's events: navigation,
 * the ready-time sheet, the clear-bag dialog and upsell messages. Row data flows from
 * basketProducts into the bag adapter. Upsell items are requested once each time the view is
 * created.
 */
package app.bag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.viewmodel.BaseFragment
import app.checkout.CheckoutBinding
import app.upsell.UpsellAdapter
import com.normerio.R
import dialog.showConfirmDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The bag: its rows, the hand-off, upsell items and the way on to checkout. */
class BagFragment : BaseFragment() {
    private lateinit var binding: CheckoutBinding
    /**
     * Scoped to this fragment; the ready-time sheet is handed this same instance.
     */
    private val viewModel: HandoffViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bag, container, false)
        // Lets the LiveData read in the layout update while the view is alive.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.bagRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.bagRecyclerView.adapter = MenuAdapter()
        binding.upsellList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.upsellList.adapter = UpsellAdapter()
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new row list is diffed by the adapter against the one shown.
        viewModel.basketProducts.observe(viewLifecycleOwner) {
            (binding.bagRecyclerView.adapter as MenuAdapter).submitList(it)
        }
        viewModel.navigationEvents.observe(viewLifecycleOwner, ::navigate)
        viewModel.showTimeSheetEvent.observe(viewLifecycleOwner) {
            // The sheet gets the view model before it is shown, so it shares the bag's state.
            ProductOptionsSheet().also { it.viewModel = viewModel }.show(childFragmentManager, null)
        }
        viewModel.clearBasketDialogEvent.observe(viewLifecycleOwner) {
            // Confirming runs clearBasket.
            showConfirmDialog(requireContext(), getString(R.string.clear_bag), getString(R.string.clear_bag_question), getString(R.string.remove), viewModel::clearBasket, true)
        }
        viewModel.upsellMessage.observe(viewLifecycleOwner, ::displayMessage)
        // Runs on each view creation, for example on returning to the bag from another screen.
        viewModel.loadUpsell()
    }
}
