/*
 * Lets the user pick a time from a wheel of choices and returns the pick to the screen that asked
 * for it. Navigation arguments feed the view model's starting value, its choices and the bound UI
 * state, and the view model then supplies the picker's labels and index. Wheel moves update the
 * view model. A selection event sends a fragment result and then finishes, while a back press
 * clears the time event and finishes without sending a result.
 */
package com.normerio.ui.reservation.dorveto

import reservation.SpecialReservationUiState
import viewmodel.TimeSelectionSpecialReservationViewModel
import event.EventObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import app.auth.viewmodel.BaseFragment
import com.normerio.R
import com.normerio.domain.logic.Bundle
import app.checkout.FragmentPickerSelectionDorveToBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class TimeSelectionDorveToFragment : BaseFragment() {

    private val viewModel: TimeSelectionSpecialReservationViewModel by viewModel()
    private lateinit var binding: FragmentPickerSelectionDorveToBinding

    private fun setupPicker(){
        arguments?.let {
            val timeSelectionDorveToFragmentArgs = TimeSelectionDorveToFragmentArgs.fromBundle(it)
            timeSelectionDorveToFragmentArgs?.let {
                // When no details were passed, toString() on the null value passes the literal
                // string "null" as the selected value, and the choices fall back to an empty list.
                viewModel.setSelectedValue(it.selectionPickerDetails?.selectionPickerValue.toString())
                viewModel.setValues(it.selectionPickerDetails?.values ?: listOf())
                // Besides the store's details, the UI state carries the view model's setter for
                // the time event, a null slot, and the live time event and picker visibility for
                // the layout to bind.
                binding.uiState = SpecialReservationUiState(
                    it.selectionPickerDetails?.storeName,
                    it.selectionPickerDetails?.address,
                    it.selectionPickerDetails?.telephone,
                    it.selectionPickerDetails?.typeSelection,
                    viewModel::setObservableTimeNavigationEvent,
                    null,
                    viewModel.timeNavigationEvent,
                    viewModel.pickerVisibility
                )
                // Runs only after setValues and setSelectedValue, so the view model's choices and
                // index reflect these arguments.
                setupNumberPicker()
            }
        }
    }


    private fun setupNumberPicker() {
        val values = viewModel.choices

        // With no choices, the picker keeps its default setup and shows no labels.
        if (values.isNotEmpty()) {
            with(binding.picker) {
                // Indexes run from 0 to size - 1 over the displayed labels; for example, three
                // choices give a range of 0..2.
                maxValue = values.size - 1
                minValue = 0
                // Scrolling stops at the first and last choice instead of looping around.
                wrapSelectorWheel = false
                displayedValues = values
                value = viewModel.selectedIndex
                setOnValueChangedListener { picker, oldVal, newVal ->
                    viewModel.setSelectedIndex(newVal)
                }
            }
        }
    }

    /**
     * The result key is "picker_selection pickerSelection", and the chosen string sits in the
     * bundle under "picker_selection". The receiver must listen on that exact key.
     */
    private fun observeViewModel() {
        // Hands the chosen value back to the requesting screen
        viewModel.pickerSelectionEvent.observe(viewLifecycleOwner) { pickerSelection ->
            setFragmentResult("picker_selection pickerSelection", Bundle {
                putString("picker_selection", pickerSelection)
            })
            viewModel.finishSelection()
        }
        viewModel.events.observe(viewLifecycleOwner, EventObserver(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A back press sets the time event to an empty string and then finishes, so the caller
        // receives no fragment result.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.timeNavigationEvent.value = ""
            viewModel.finishSelection()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<FragmentPickerSelectionDorveToBinding>(inflater, R.layout.fragment_picker_selection_special_reservation, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls need the binding from onCreateView and the view's lifecycle owner, so they
        // run here rather than in onCreate.
        setupPicker()
        observeViewModel()
    }

}
