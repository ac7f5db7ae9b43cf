/*
 * Shows a form for claiming a past visit at one restaurant, along with the loyalty service's
 * answer. The fragment reads the restaurant's extRef and name from the bundle built by arguments()
 * and fills the date with today on first creation. On submit, it passes the extRef, the check
 * number and the date text to AddVisitViewModel.claim. The view model posts one text to result,
 * and the fragment shows it in add_visit_result.
 */
package com.normerio.ui.locations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.viewmodel.BaseFragment
import app.checkout.FragmentAddVisitBinding
import com.normerio.R
import com.normerio.domain.logic.toConceptIdByExtRef
import com.normerio.domain.logic.toUnitIdByExtRef
import com.normerio.domain.model.CompactRestaurant
import com.normerio.network.bodyhelpers.ClaimVisitBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.ClaimVisitResult
import com.normerio.services.LoyaltyService
import java.time.LocalDate
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The added visit: a visit at the restaurant picked on Locations for ADD_VISIT (arguments
 * "extRef" and "storeName"), claimed with the check number on its receipt and its date.
 */
class AddVisitFragment : BaseFragment() {
    private val viewModel: AddVisitViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DataBindingUtil.inflate<FragmentAddVisitBinding>(inflater, R.layout.fragment_add_visit, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val date = view.requireViewById<EditText>(R.id.add_visit_date)
        view.requireViewById<TextView>(R.id.add_visit_restaurant).text = requireArguments().getString("storeName")
        // Only on first creation; on recreation the field keeps the text it restored, edits
        // included. LocalDate.toString gives ISO year-month-day text.
        if (savedInstanceState == null) date.setText(LocalDate.now().toString())
        view.requireViewById<View>(R.id.add_visit_submit).setOnClickListener {
            // The check number and the date are read at click time and sent as typed.
            viewModel.claim(
                requireArguments().getString("extRef").orEmpty(),
                view.requireViewById<EditText>(R.id.add_visit_check_number).text.toString(),
                date.text.toString()
            )
        }
        // Bound to the view's lifecycle, so a result arriving after the view is gone isn't
        // applied, and a recreated view gets the last result again from LiveData.
        viewModel.result.observe(viewLifecycleOwner) { view.requireViewById<TextView>(R.id.add_visit_result).text = it }
    }

    companion object {
        /**
         * These keys must match the ones onViewCreated reads; LocationsFragment passes this bundle
         * to navigate.
         */
        fun arguments(restaurant: CompactRestaurant) = bundleOf("extRef" to restaurant.extRef, "storeName" to restaurant.storeName)
    }
}

/** Claims the visit through the loyalty service; a qualified one refreshes the member's points. */
class AddVisitViewModel(private val loyaltyService: LoyaltyService) : ViewModel() {
    val result = MutableLiveData<String>()

    fun claim(extRef: String, checkNumber: String, visitDate: String) {
        viewModelScope.launch {
            // The domain helpers split the extRef into concept and unit ids; the date string goes
            // as typed.
            val claim = loyaltyService.claimVisit(ClaimVisitBody(extRef.toConceptIdByExtRef(), extRef.toUnitIdByExtRef(), checkNumber, visitDate))
            // A failure with no message sets the result to an empty string.
            result.value = when (claim) {
                is ApiResult.Success -> {
                    // Only the VISIT_QUALIFIED key triggers fetchLoyaltyHistory; every other
                    // answer just shows its text.
                    if (claim.data.key == ClaimVisitResult.VISIT_QUALIFIED.result) loyaltyService.fetchLoyaltyHistory()
                    // Null parts are dropped: a title alone shows as just the title, and with both
                    // parts the detail follows on a new line.
                    listOfNotNull(claim.data.title, claim.data.messageDetail).joinToString("\n")
                }
                is ApiResult.Failure -> claim.message.orEmpty()
            }
        }
    }
}
