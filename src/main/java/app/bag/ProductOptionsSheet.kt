/*
 * Bottom sheet that binds the product_options layout to an externally assigned HandoffViewModel.
 * It closes whenever that model's refresh event fires and whenever it pauses, and on destroy it
 * clears the model's selected field.
 */
package app.bag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.checkout.ProductOptionsBinding
import com.normerio.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ProductOptionsSheet : BottomSheetDialogFragment() {
    private lateinit var binding: ProductOptionsBinding
    /**
     * Must be set before onCreateView. If it is still null, the binding gets null and no dismiss
     * observer is registered.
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
        binding.setViewModel(viewModel)
        // Observing with the view's lifecycle removes the observer together with the view.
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
        // Dismissing on pause keeps the sheet from remaining when the host leaves the foreground.
        dismiss()
        super.onPause()
    }

    private fun dismissOnEvent(unit: Unit) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touches outside the sheet do not cancel it when it has a dialog.
        dialog?.setCanceledOnTouchOutside(false)
    }
}
