/*
 * Shows a wheel of party sizes from the navigation arguments and returns the chosen one to the
 * caller as a fragment result. onViewCreated passes the argument values to the view model through
 * its setters, then binds a UI state that also holds the view model itself, and then sets up the
 * picker from the view model's displayed values and selected index. Wheel moves update the view
 * model's index. A picker selection event from the view model is published as a result, and
 * navigation is then marked handled.
 */
package com.normerio.ui.reservation.dorveto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import app.auth.viewmodel.BaseFragment
import com.normerio.R
import com.normerio.domain.logic.Bundle
import app.checkout.FragmentPickerSelectionDorveToBinding
import event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import reservation.PartySizeSelectionViewModel
import reservation.SpecialReservationUiState

class PartySizeSelectionDorveToFragment : BaseFragment() {
    private lateinit var binding: FragmentPickerSelectionDorveToBinding
    private val viewModel: PartySizeSelectionViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view lifecycle owner stops bound updates once the view is gone.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_picker_selection_special_reservation, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When arguments are missing, only the observers are set up.
        arguments?.let { bundle ->
            val args = PartySizeSelectionDorveToFragmentArgs.fromBundle(bundle)

            args.selectionPickerDetails.let { data ->
                viewModel.setSelectedValue(data?.values?.firstOrNull().orEmpty())
                viewModel.setValues(data?.values ?: emptyList())
                // Unlike the date screen, this state also carries the view model, and item
                // selection goes into the party size navigation event.
                binding.uiState = SpecialReservationUiState(
                    storeName = data?.storeName,
                    address = data?.address,
                    phoneNumber = data?.telephone,
                    typeSelectionPicker = data?.typeSelection,
                    partySizeSelectionViewModel = viewModel,
                    onItemSelected = { partySizeType ->
                        viewModel.setObservablePartySizeNavigationEvent(partySizeType)
                    },
                    observableNavigationEvent = viewModel.observablePartySizeNavigationEvent,
                    isSubmitEnabled = viewModel.isSubmitEnabled,
                )
            }

            //Picker
            if (viewModel.displayedValues.isNotEmpty()) {
                // The range is 0 to size minus 1 with wrapping off, so ten sizes give indexes 0..9
                // and the wheel stops at the ends.
                binding.picker.apply {
                    maxValue = (viewModel.displayedValues.size - 1)
                    minValue = 0
                    wrapSelectorWheel = false
                    displayedValues = viewModel.displayedValues
                    value = viewModel.selectedIndex
                    setOnValueChangedListener(::onPickerValueChanged)
                }
            }
        }

        observeViewModel()
    }

    /**
     * Sends only the new index to the view model.
     */
    private fun onPickerValueChanged(picker: NumberPicker, oldSelectedIndex: Int, newSelectedIndex: Int) {
        viewModel.setSelectedIndex(newSelectedIndex)
    }

    private fun observeViewModel() {
        // Publishes each emitted selection under a fixed request key, then marks navigation
        // handled so the view model can reset its state.
        viewModel.pickerSelectionEvent.observe(viewLifecycleOwner) { pickerSelection ->
            setFragmentResult(
                "picker_selection pickerSelection",
                Bundle { putString("picker_selection", pickerSelection) }
            )
            viewModel.onNavigationHandled()
        }

        // Back navigation events are handled by an EventObserver built with this fragment.
        viewModel.backNavigationEvent.observe(viewLifecycleOwner, EventObserver(this))
    }
}
