package app.bag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.checkout.ProductOptionsBinding
import com.normerio.R
import com.google.android.material.bottomsheet.b_2

class ProductOptionsSheet : b_2() {
    private lateinit var binding: ProductOptionsBinding
    /**
     * Must be set before onCreateView. If it is null, the binding gets no view model and no
     * refreshEvent observer is added.
     */
    var viewModel: HandoffViewModel? = null

    override fun onCreateView(
        inflate: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate<ProductOptionsBinding>(
            inflate,
            R.layout.product_options,
            container, false
        )
        binding.viewModel = viewModel
        // Tied to the view lifecycle, so the observer goes away with the view.
        viewModel?.refreshEvent?.observe(
            viewLifecycleOwner, ::dismissOnEvent
        )
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroy() {
        viewModel?.clearSelectedField()
        super.onDestroy()
    }

    override fun onPause() {
        l()
        super.onPause()
    }

    private fun dismissOnEvent(unit: Unit) {
        l()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touches outside the sheet do not cancel it when o() returns a dialog.
        o()?.setCanceledOnTouchOutside(false)
    }
}
