/*
 * Lets the user choose a special occasion on a wheel picker and returns the choice to the fragment
 * that opened it. The view model supplies the entries and records the index from each wheel
 * movement. Arguments set the starting position and the header state. A published result is sent
 * as a fragment result and then cleared, while navigation events go to a waitlist observer. The
 * binding and the wheel range are created in onCreateView, and onViewCreated depends on both.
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
import picker.PickerUiState
import app.reservation.picker.OccasionPickerViewModel
import app.checkout.FragmentPickerSelectionBinding
import app.auth.viewmodel.BaseFragment
import navigation.WaitlistNavigationObserver
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SpecialOccasionSelectionFragment : BaseFragment() {
    private lateinit var binding: FragmentPickerSelectionBinding
    private lateinit var childManager: FragmentManager

    // The activity-scoped view model is handed to this view model as its parameter.
    private val viewModel: OccasionPickerViewModel by viewModel {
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
                    // Indices run from 0 to one less than the list size, and each index shows the
                    // string at that position. For example, three occasions give the range 0..2.
                    // The same list sets the upper bound and the displayed values, so the two
                    // cannot disagree in length.
                    maxValue = viewModel.getPickerValues().size - 1
                    minValue = 0
                    // With wrapping off, the wheel cannot go from the last occasion back to the
                    // first.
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
        // Only the new index reaches the view model. The old index and the picker view are not
        // used.
        viewModel.setSelectedIndex(newVal)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childManager = childFragmentManager

        arguments?.let {
            PickerSelectionArgs.fromBundle(it)?.let { args ->
                viewModel.setInitialSelection(args.details?.selectionPickerValue.toString())
                // The wheel is moved to whatever index the view model resolved from the initial
                // value.
                binding.numberPicker.value = viewModel.getSelectedIndex()
                // Store name, phone and address come from the arguments' details. The button
                // triggers the view model's special-occasion navigation setter, and the selected
                // value shown comes from the view model.
                binding.pickerUiState =
                    PickerUiState(
                        selectionTitle = args.details?.storeName,
                        storeNumber = args.details?.telephone,
                        addressName = args.details?.address,
                        typeSelection = args.details?.typeSelection,
                        onButtonClick = viewModel::setObservableSpecialOccasionNavigationEvent,
                        selectedValue = viewModel.getSelectedValue()
                    )
            }
        }

        // The value is cleared right after it is sent. This is because LiveData would otherwise
        // hand the same latest value to the observer of a recreated view.
        viewModel.getPickerSelectionResult().observe(viewLifecycleOwner) { value ->
            setFragmentResult(
                "picker_selection pickerSelection",
                Bundle { putString("picker_selection", value) }
            )
            viewModel.clearPickerSelectionResult()
        }

        // Navigation is handled by an observer built on this fragment and bound to the view
        // lifecycle.
        viewModel.getNavigationEvent().observe(
            viewLifecycleOwner,
            WaitlistNavigationObserver(this)
        )
    }
}
