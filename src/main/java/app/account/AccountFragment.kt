/*
 * Shows the account page as a Compose view drawn from the view model's state, and carries out the
 * view model's navigation events.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.auth.viewmodel.BaseFragment
import event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The Profile tab: the account page. */
class AccountFragment : BaseFragment() {
    private val viewModel: AccountViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { AccountContent(viewModel.state) } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view's lifecycle, so events stop reaching the fragment once its view
        // is destroyed.
        viewModel.navigationEvents.observe(viewLifecycleOwner, EventObserver(this))
    }
}
