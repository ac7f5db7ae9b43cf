/*
 * Shows a wheel picker of time slots for one store and reports the chosen slot back to the parent
 * screen. The fragment's arguments are copied into the view model, whose time-slot list then sets
 * the picker's range, labels and starting index. Each turn of the wheel is written back as a
 * selected index. Navigation events are sent on as a fragment result and then cleared. The view
 * model gets the activity-scoped MainViewModel, so it can share state beyond this screen.
 */
package com.normerio.ui.waitlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import app.auth.viewmodel.BaseFragment
import com.normerio.MainViewModel
import com.normerio.domain.logic.Bundle
import com.normerio.domain.logic.toLocalTime
import com.normerio.R
import app.checkout.FragmentPickerSelectionBinding
import navigation.WaitlistNavigationObserver
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import picker.PickerUiState
import picker.TimeSlotsViewModel

class TimeSlotsSelectionFragment : BaseFragment() {
    private lateinit var binding: FragmentPickerSelectionBinding
    private lateinit var childManager: FragmentManager

    // The activity-scoped view model is handed to this view model as a parameter
    private val timeSlotsViewModel: TimeSlotsViewModel by viewModel {
        parametersOf(getActivityViewModel<MainViewModel>())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_picker_selection, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        childManager = childFragmentManager
        // With no arguments, args is null and nothing is copied in. The picker then shows only
        // slots the view model already holds.
        val args = arguments?.let { PickerSelectionArgs.fromBundle(it) }
        args?.let {
            timeSlotsViewModel.setTimeSlots(args.details?.timeSlots)
            // Kotlin's toString on a null value returns the text "null", so that text is passed on
            // rather than null.
            timeSlotsViewModel.setSelectionPickerValue(args.details?.selectionPickerValue.toString())
            binding.pickerUiState = PickerUiState(
                args.details?.storeName,
                args.details?.address,
                args.details?.telephone,
                args.details?.typeSelection,
                timeSlotsViewModel::setObservableTimeSlotsNavigationEvent,
                selectedTimeObservable = timeSlotsViewModel.selectedTimeObservable
            )
        }

        timeSlotsViewModel.timeSlots.observe(viewLifecycleOwner) {
            binding.numberPicker.apply {
                val times = it?.times
                // A null or empty list only clears the labels, and the old range is left as it
                // was.
                if (times.isNullOrEmpty()) displayedValues = null else {
                    wrapSelectorWheel = false
                    // Indices run from 0 to size - 1. For example, three times give a range of
                    // 0..2. The value comes from selectedIndex so an earlier choice is restored.
                    maxValue = times.size - 1
                    minValue = 0
                    value = timeSlotsViewModel.selectedIndex
                    displayedValues = times.map { it.toLocalTime() }.toTypedArray()
                    setOnValueChangedListener { picker, oldVal, newVal ->
                        timeSlotsViewModel.setSelectedIndex(newVal)
                    }
                }
            }
        }

        timeSlotsViewModel.navigationEvent.observe(viewLifecycleOwner) {
            // A listener for this request key reads the string stored under "picker_selection".
            setFragmentResult("picker_selection pickerSelection", Bundle { putString("picker_selection", it) })
            // Clearing the event after it is sent keeps one event from being sent again.
            timeSlotsViewModel.clearNavigationEvent()
        }

        timeSlotsViewModel.waitlistNavigation.observe(viewLifecycleOwner, WaitlistNavigationObserver(this))
    }
}
