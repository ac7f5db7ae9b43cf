/*
 * Inflates the custom tip layout with data binding against a PaymentViewModel, so the layout reads
 * and writes that model directly. The screen closes by popping the back stack once customTip
 * emits.
 */
package com.normerio.ui.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import app.auth.viewmodel.BaseFragment
import app.checkout.FragmentCustomTipBinding
import com.normerio.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The custom tip, typed in dollars or percent of the subtotal; applying it goes back to payment. */
class CustomTipFragment : BaseFragment() {

    private val viewModel: PaymentViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentCustomTipBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_custom_tip, container, false)
        binding.setViewModel(viewModel)
        // Without a lifecycle owner, LiveData used in the layout's bindings would not update the
        // views.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any emission pops the screen. This includes a value customTip already holds when
        // observing starts, which closes the screen at once.
        viewModel.customTip.observe(viewLifecycleOwner) { findNavController().popBackStack() }
    }
}
