/*
 * Shows the hand-off choice screen bound to its own view model, and follows that view model's
 * navigation, which pops back once a choice is saved.
 */
package app.bag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.auth.viewmodel.BaseFragment
import app.checkout.FragmentOrderHandOffBinding
import com.normerio.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The hand-off choice the bag's hand-off row opens: pickup or curbside, where the restaurant has it. */
class HandOffSelectionFragment : BaseFragment() {

    /**
     * This is a separate instance from the bag's, scoped to this fragment.
     */
    private val viewModel: HandoffViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentOrderHandOffBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_order_hand_off, container, false)
        binding.setViewModel(viewModel)
        // Lets the layout's LiveData bindings update while the view lives.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.navigationEvents.observe(viewLifecycleOwner, ::navigate)
    }
}
