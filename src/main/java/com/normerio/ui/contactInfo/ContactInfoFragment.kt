/*
 * Shows a contact form whose four fields report focus changes and phone input to a view model
 * bound through data binding, and reacts to that view model's navigation, focus, sign-up and error
 * events. The view model is created per fragment but receives the activity's MainViewModel as a
 * parameter. Once the view exists, listeners are attached and any reservation and flag from the
 * arguments are passed in. Then refresh is called, and only after that are the observers
 * registered. Error events open a dialog whose buttons reset or clear the selection and refresh
 * again.
 */
package com.normerio.ui.contactInfo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.auth.viewmodel.BaseFragment
import com.normerio.MainViewModel
import com.normerio.R
import com.normerio.domain.logic.isPhoneNumberValid
import app.checkout.FragmentContactInfoBinding
import dialog.showAppDialog
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import utils.PhoneMasking
import navigation.WaitlistNavigationObserver
import viewmodels.ContactInfoViewModel

class ContactInfoFragment : BaseFragment() {
    private lateinit var binding : FragmentContactInfoBinding
    private lateinit var fragmentManager: FragmentManager
    /**
     * Koin builds this view model with the activity-scoped MainViewModel as its constructor
     * parameter.
     */
    private val viewModel: ContactInfoViewModel by viewModel { parametersOf(getActivityViewModel<MainViewModel>()) }

    private fun setUpListeners() {
        // Each focus listener calls onFocusChanged before storing the new focus flag, so the view
        // model sees the change before the flag updates.
        binding.firstNameEditText.setOnFocusChangeListener {  _, hasFocus ->
            viewModel.onFocusChanged()
            viewModel.firstNameFocus.value = hasFocus
        }
        binding.lastNameEditText.setOnFocusChangeListener {  _, hasFocus ->
            viewModel.onFocusChanged()
            viewModel.lastNameFocus.value = hasFocus
        }
        binding.phoneNumberEditText.setOnFocusChangeListener {  _, hasFocus ->
            viewModel.onFocusChanged()
            viewModel.phoneFocus.value = hasFocus
        }
        // This watcher is added before the validity watcher, so the mask applies the (###)
        // ###-#### format first; the validity watcher then strips non-digits before it checks.
        binding.phoneNumberEditText.addTextChangedListener(PhoneMasking.createMaskWatcher("(###) ###-####", binding.phoneNumberEditText))
        binding.phoneNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The mask watcher may have set the field's text anew, so the field's text is read,
                // not s. Only a full number (isPhoneNumberValid's ten digits) is valid.
                val text = binding.phoneNumberEditText.text.toString()
                if (isPhoneNumberValid(text.filter(Char::isDigit))) {
                    viewModel.phoneValid.value = true
                } else {
                    viewModel.phoneValid.value = false
                }
                // Stores the masked text, such as "(555) 123-4567", rather than the digits-only
                // form.
                viewModel.setPhone(text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clears any phone error that is showing as soon as the user edits the field.
                binding.phoneNumberLayout.isErrorEnabled = false
            }
        })
        binding.emailEditText.setOnFocusChangeListener {  _, hasFocus ->
            viewModel.onFocusChanged()
            viewModel.emailFocus.value = hasFocus
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to the container; the fragment machinery attaches the
        // returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contact_info, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
        fragmentManager = childFragmentManager
        arguments?.let {
            // fromBundle may return null, hence the nested let; with no arguments, neither
            // setReservation nor setFlag is called.
            val args = ContactInfoArgs.fromBundle(it)
            args?.let {
                val reservation = args.reservation
                // A null reservation skips setReservation, but the flag is still set.
                if (reservation != null) {
                    viewModel.setReservation(reservation)
                }
                viewModel.setFlag(args.flag)
            }
        }

        // Runs after the arguments are applied, so the refresh sees the reservation and flag.
        viewModel.refresh()

        viewModel.navigationEvents.observe(viewLifecycleOwner, WaitlistNavigationObserver(this))
        // Any string other than the four field keys is ignored.
        viewModel.focusEvents.observe(viewLifecycleOwner) {
            when(it) {
                "last" -> focusField(binding.lastNameEditText)
                "email" -> focusField(binding.emailEditText)
                "first" -> focusField(binding.firstNameEditText)
                "phone" -> focusField(binding.phoneNumberEditText)
            }
        }
        viewModel.signUpEvents.observe(viewLifecycleOwner) {
            // Only true values are logged as a sign-up click.
            if (it) {
                analytics().signUpClick()
            }
        }
        viewModel.errorEvents.observe(viewLifecycleOwner) {
            if (it) {
                // Each true error event is reported before its dialog is shown.
                viewModel.report()
                // The noTimeSlots code gets its own dialog: one button resets the time slots and
                // the other clears the selection, and both then refresh.
                if (viewModel.errorCode == "noTimeSlots") {
                    requireContext().showAppDialog(
                        requireContext().getString(R.string.error_dialog_title),
                        requireContext().getString(R.string.message_no_time_slots),
                        primaryLabel = requireContext().getString(R.string.choose_another_restaurant),
                        onPrimaryClick = { viewModel.resetTimeSlots(); viewModel.refresh() },
                        secondaryLabel = requireContext().getString(R.string.return_to_home),
                        onSecondaryClick = { viewModel.clearSelection(); viewModel.refresh() },
                        tertiaryLabel = null
                    )
                } else {
                    requireContext().showAppDialog(
                        requireContext().getString(R.string.error_dialog_title),
                        viewModel.errorCode ?: "",
                        primaryLabel = requireContext().getString(R.string.error_dialog_ok),
                        onPrimaryClick = { viewModel.refresh() },
                        tertiaryLabel = null
                    )
                }
            }
        }
    }
}
