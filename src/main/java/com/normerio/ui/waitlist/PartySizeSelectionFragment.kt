/*
 * Shows a wheel picker of special occasions and reports the chosen entry back to the fragment that
 * opened it. The wheel's entries come from the view model, and each wheel movement stores the new
 * index there. Arguments set the starting index and fill the header state bound to the layout. A
 * selection result from the view model is sent as a fragment result and then cleared, and
 * navigation events go to a waitlist observer. onCreateView must run before onViewCreated, because
 * onViewCreated writes to the binding and to the picker set up there.
 */
package com.normerio.ui.waitlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.normerio.MainViewModel
import com.normerio.domain.logic.Bundle
import com.normerio.R
import app.reservation.picker.PartySizePickerViewModel
import picker.PickerUiState
import app.checkout.FragmentPickerSelectionBinding
import app.auth.viewmodel.BaseFragment
import navigation.WaitlistNavigationObserver
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PartySizeSelectionFragment : BaseFragment() {
    private lateinit var binding: FragmentPickerSelectionBinding
    private lateinit var childManager: FragmentManager

    // The activity-scoped view model is handed to this view model as its parameter.
    private val viewModel: PartySizePickerViewModel by viewModel {
        parametersOf(getActivityViewModel<MainViewModel>())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate<FragmentPickerSelectionBinding>(
                inflater,
                R.layout.fragment_picker_selection,
                container,
                false
            ).apply {
                lifecycleOwner = viewLifecycleOwner
            }.also {
                it.numberPicker.run {
                    // The wheel works on indices from 0 to size - 1 and shows the view model's
                    // strings instead of numbers. For example, five values give the range 0..4.
                    // NumberPicker rejects a displayedValues array shorter than that range, so
                    // both are taken from the same list.
                    maxValue = viewModel.getPickerValues().size - 1
                    minValue = 0
                    // With wrapping off, scrolling stops at the first and last entries.
                    this.wrapSelectorWheel = false
                    displayedValues = viewModel.getPickerValues()
                    value = 0
                    setOnValueChangedListener { picker, oldVal, newVal ->
                        onPickerValueChanged(
                            picker,
                            oldVal,
                            newVal
                        )
                    }
                }
            }
        return binding.root
    }

    private fun onPickerValueChanged(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        // Only the new index is passed on. The previous index and the picker view are not used.
        viewModel.setSelectedIndex(newVal)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childManager = childFragmentManager

        arguments?.let {
            PickerSelectionArgs.fromBundle(it)?.let { args ->
                viewModel.setInitialSelection(args.details?.selectionPickerValue.toString())
                // This moves the wheel to the index the view model derived from the initial value.
                // It relies on the range already set in onCreateView.
                binding.numberPicker.value = viewModel.getSelectedIndex()
                // The header text comes from the arguments' details. The button is wired to the
                // view model's party-size navigation setter, and the view model itself is also
                // passed into the state.
                binding.pickerUiState =
                    PickerUiState(
                        selectionTitle = args.details?.storeName,
                        addressName = args.details?.address,
                        storeNumber = args.details?.telephone,
                        typeSelection = args.details?.typeSelection,
                        onButtonClick = viewModel::setObservablePartySizeNavigationEvent,
                        viewModel = viewModel,
                        selectedValue = viewModel.getSelectedValue()
                    )
            }
        }

        // LiveData gives its latest value to every new observer. The result is therefore cleared
        // right after it is sent, so a recreated view does not send it again under the same key.
        viewModel.getPickerSelectionResult().observe(viewLifecycleOwner) { value ->
            setFragmentResult(
                "picker_selection pickerSelection",
                Bundle { putString("picker_selection", value) }
            )
            viewModel.clearPickerSelectionResult()
        }

        // The observer is built on this fragment and tied to the view lifecycle, so navigation is
        // only handled while the view exists.
        viewModel.getNavigationEvent().observe(
            viewLifecycleOwner,
            WaitlistNavigationObserver(this)
        )
    }
}
