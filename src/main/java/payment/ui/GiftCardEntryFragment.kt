/*
 * Inflates the gift-card layout with data binding and gives it the Koin-provided view model. It
 * then passes that view model's navigation events to the base fragment's navigate, so the view
 * model decides where the screen goes.
 */
package payment.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.auth.viewmodel.BaseFragment
import app.checkout.FragmentGiftCardEntryBinding
import com.normerio.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A gift card's number and PIN; once the back end finds its balance, payment opens with it. */
class GiftCardEntryFragment : BaseFragment() {

    private val viewModel: GiftCardViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentGiftCardEntryBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_gift_card_entry, container, false)
        binding.setViewModel(viewModel)
        // With the view's lifecycle as owner, LiveData bound in the layout updates while the view
        // exists and stops when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties the observer to this view, so a recreated view
        // gets its own observer.
        viewModel.navigationEvents.observe(viewLifecycleOwner, ::navigate)
    }
}
