/*
 * Shows a wheel of reservation dates taken from the navigation arguments and sends the chosen
 * value back to the calling screen as a fragment result. onViewCreated first loads the argument
 * values into the view model, then builds the bound UI state and sets up the picker from the view
 * model's displayed values and selected index, so those must be set before the picker reads them.
 * Each wheel move writes the new index into the view model. When the view model emits a picker
 * selection, the fragment publishes it and clears the navigation state. A back press empties the
 * date navigation event.
 */
package com.normerio.ui.reservation.dorveto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import app.auth.viewmodel.BaseFragment
import com.normerio.R
import com.normerio.domain.logic.Bundle
import app.checkout.FragmentPickerSelectionDorveToBinding
import event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import reservation.DateSelectionViewModel
import reservation.SpecialReservationUiState

class DateSelectionDorveToFragment : BaseFragment() {
    private lateinit var binding: FragmentPickerSelectionDorveToBinding
    private val viewModel: DateSelectionViewModel by viewModel()

    /**
     * The back callback is bound to this fragment's lifecycle and is enabled, so it takes the
     * press from the default back handling and only empties the navigation event and marks it
     * handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.observableDateNavigationEvent.value = ""
            viewModel.onNavigationHandled()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding's lifecycle owner is the view's, so bound observables stop updating once the
        // view is destroyed.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_picker_selection_special_reservation, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments there is no UI state and no picker setup, and only the observers are
        // attached.
        arguments?.let { bundle ->
            val args = DateSelectionDorveToFragmentArgs.fromBundle(bundle)

            args.selectionPickerDetails.let { data ->
                viewModel.selectedValue = data?.values?.firstOrNull().orEmpty()
                viewModel.values = data?.values ?: emptyList()
                // onItemSelected forwards the chosen type into the view model's navigation event,
                // which is also handed to the layout to observe.
                binding.uiState = SpecialReservationUiState(
                    storeName = data?.storeName,
                    address = data?.address,
                    phoneNumber = data?.telephone,
                    typeSelectionPicker = data?.typeSelection,
                    onItemSelected = { reservationType ->
                        viewModel.setObservableDateNavigationEvent(reservationType)
                    },
                    observableNavigationEvent = viewModel.observableDateNavigationEvent,
                    isSubmitEnabled = viewModel.isSubmitEnabled,
                )
            }

            //Picker
            if (viewModel.displayedValues.isNotEmpty()) {
                // Picker indexes run from 0 to size minus 1, so three displayed values give the
                // range 0..2. Wrapping is off so the wheel stops at both ends.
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
     * Keeps the view model's selected index in step with the wheel.
     */
    private fun onPickerValueChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        viewModel.selectedIndex = newVal
    }

    private fun observeViewModel() {
        // Each emitted selection is sent under a fixed request key to any result listener the
        // caller registered, and then navigation is marked handled.
        viewModel.pickerSelectionEvent.observe(viewLifecycleOwner) { pickerSelection ->
            setFragmentResult(
                "picker_selection pickerSelection",
                Bundle { putString("picker_selection", pickerSelection) }
            )
            viewModel.onNavigationHandled()
        }

        // Back navigation events go to an EventObserver built with this fragment.
        viewModel.backNavigationEvent.observe(viewLifecycleOwner, EventObserver(this))
    }
}
