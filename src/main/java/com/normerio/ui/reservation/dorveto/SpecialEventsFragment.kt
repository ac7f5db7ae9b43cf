/*
 * Builds a Compose form for booking a special event at the restaurant already staged in
 * DorveToManager. The event list loads once at creation, and choosing an event fetches its details
 * and resets every later choice. Date, party size and time are each picked on a separate
 * navigation destination, and all of them report back through one fragment-result key. The picking
 * field records which destination was opened so the reply lands in the right state. Confirm is
 * enabled only when the chosen time has room and the party size is among the date's guest options.
 * It then updates the staged reservation, books it and keeps the returned reservation on success.
 */
package com.normerio.ui.reservation.dorveto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.auth.viewmodel.BaseFragment
import app.location.Button
import app.location.ButtonType
import com.normerio.R
import com.normerio.domain.model.dorveto.Event
import com.normerio.domain.model.dorveto.EventDetails
import com.normerio.domain.model.reservation.PickerSelectionDetails
import com.normerio.domain.model.reservation.PickerType
import com.normerio.domain.model.reservation.Reservation
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.manager.DorveToManager
import com.normerio.services.Auth0Service
import com.normerio.services.NormerioUserAuthService
import com.normerio.services.OpenTableService
import com.normerio.network.retrofit.onError
import com.normerio.network.retrofit.onSuccess
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import reservation.ui.Choice
import theme.AppTypography
import theme.Dimens

/**
 * The special events of the restaurant the location screens staged (specialEventsFragment): an event,
 * then its date, party size and time, each through its special-reservation picker (a result goes to
 * the picker this screen opened). Confirm stages the session picked, books it and opens the confirmation.
 */
class SpecialEventsFragment : BaseFragment() {
    private val dorveTo: DorveToManager by inject()
    private val openTable: OpenTableService by inject()
    private val auth0: Auth0Service by inject()
    private val userAuth: NormerioUserAuthService by inject()
    /**
     * Compose state, so writes here redraw the form; date, partySize and time stay null until
     * picked.
     */
    private var events by mutableStateOf<List<Event>>(emptyList())
    private var event by mutableStateOf<Event?>(null)
    private var details by mutableStateOf<EventDetails?>(null)
    private var date by mutableStateOf<String?>(null)
    private var partySize by mutableStateOf<String?>(null)
    private var time by mutableStateOf<String?>(null)
    /**
     * Destination id of the picker last opened. It is zero before any picker opens, so a result
     * arriving then matches no branch and is dropped.
     */
    private var picking = 0

    /**
     * Sessions of the chosen date keyed by time label. With no details or no date picked, the
     * lookup finds nothing and this is an empty map.
     */
    private val times get() = details?.sessions?.get(date).orEmpty()
    /**
     * Party sizes come from the date's first session alone. With no sessions the list is empty, so
     * the party-size picker does not open.
     */
    private val guests get() = times.values.firstOrNull()?.guests.orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch { dorveTo.getSpecialEvents().onSuccess { events = it } }
        // Every picker answers on this one key, so picking is what tells the replies apart.
        setFragmentResultListener("picker_selection pickerSelection") { _, result ->
            val value = result.getString("picker_selection")
            when (picking) {
                // A different date clears the time, since each date has its own times; picking the
                // same date again keeps the time.
                R.id.dateSelectionDorveToFragment -> if (value != date) { date = value; time = null }
                R.id.partySizeSelectionDorveToFragment -> partySize = value
                R.id.timeSelectionDorveToFragment -> time = value
            }
        }
    }

    /**
     * Each call starts its own coroutine. On success the event and details are replaced and date,
     * party size and time reset, so an earlier choice cannot carry into another event's sessions.
     * On failure the old selection stays and the message is shown.
     */
    private fun choose(picked: Event) = lifecycleScope.launch {
        dorveTo.getEventDetails(picked)
            .onSuccess { event = picked; details = it; date = null; partySize = null; time = null }
            .onError { displayMessage(it.message.orEmpty()) }
    }

    private fun pick(destination: Int, type: PickerType, value: String?, values: List<String>) {
        // An empty option list opens nothing and leaves picking unchanged.
        if (values.isEmpty()) return
        picking = destination
        val staged = dorveTo.stagingDorveTo.value
        // The picker starts on the current value, or on the first option when none is picked yet;
        // e.g. values ["6:00 PM", "7:00 PM"] with no time picked start at "6:00 PM".
        val pickerDetails = PickerSelectionDetails(staged.restaurantName, staged.restaurantAddress, staged.restaurantTelephone, type, value ?: values.first(), values = values)
        findNavController().navigate(destination, bundleOf("selectionPickerDetails" to pickerDetails))
    }

    /**
     * A session not full, with a party size it takes, is staged with the event's name and booked at the back end (kept
     * on the device, as bookings are) under the signed-in user's name, then the confirmation opens; a refusal is shown.
     */
    private fun confirm() {
        // Repeats the button's enabled check and returns silently when the time is unpicked,
        // unknown, or its session is full.
        val session = times[time]?.takeUnless { it.hasCapReached } ?: return
        val guest = guests.firstOrNull { it.option == partySize } ?: return
        // A guest option with no number stages a party size of 0.
        val staged = dorveTo.stagingDorveTo.value.copy(partySize = guest.numberOfGuests ?: 0, reservationDate = session.sessionDateTime)
        // Staged before the booking call, so the staging already holds this session even if the
        // booking then fails.
        dorveTo.updateDorveTo(staged)
        lifecycleScope.launch {
            // Only a signed-in user's profile fills the name and email, with the given name taking
            // precedence over the full name. Signed out, both names go as empty strings and email
            // as null.
            val profile = if (userAuth.isUserAuthorizedFlow().value) auth0.resumeAuthorization()?.userProfile else null
            openTable.bookReservation(
                Reservation(
                    conceptId = staged.conceptId, unitId = staged.unitId, firstName = profile?.let { it.givenName ?: it.name }.orEmpty(),
                    lastName = profile?.familyName.orEmpty(), email = profile?.email, partySize = staged.partySize.toString(),
                    reservationDate = staged.reservationDate, occasion = staged.eventName, restaurantName = staged.restaurantName.orEmpty(),
                    restaurantAddress = staged.restaurantAddress.orEmpty(), restaurantTelephone = staged.restaurantTelephone, area = staged.reservationArea
                )
            ).onSuccess {
                // The returned reservation is kept on the device before the confirmation opens.
                NormerioSharedPrefs.keepReservation(it)
                findNavController().navigate(R.id.navigateToDorveToConfirmationFragment)
            }.onError { displayMessage(it.message.orEmpty()) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                Column(Modifier.padding(Dimens.spacingMedium)) {
                    Text(dorveTo.stagingDorveTo.value.restaurantName.orEmpty(), style = AppTypography.title)
                    // The fourth argument is true only while no details are loaded. The fifth
                    // callback clears the details, which hides the rows below, since they draw
                    // only from details.
                    Choice(stringResource(R.string.special_event), event?.eventName, events.map { it.eventName.orEmpty() }, details == null, { details = null }) { choose(events[it]) }
                    details?.let { shown ->
                        if (shown.sessions.isEmpty()) Text(shown.errorMessage.orEmpty())
                        // These rows offer no inline options, and their callback opens a picker
                        // destination instead.
                        Choice(stringResource(R.string.reservation_date), date, emptyList(), false, { pick(R.id.dateSelectionDorveToFragment, PickerType.TIME_SLOTS, date, shown.sessions.keys.toList()) }) {}
                        Choice(stringResource(R.string.party_size), partySize, emptyList(), false, { pick(R.id.partySizeSelectionDorveToFragment, PickerType.PARTY_SIZE, partySize, guests.mapNotNull { it.option }) }) {}
                        Choice(stringResource(R.string.time_slot), time, emptyList(), false, { pick(R.id.timeSelectionDorveToFragment, PickerType.TIME_SLOTS, time, times.keys.toList()) }) {}
                    }
                    // The same rule confirm checks. With no time picked the lookup is null, which
                    // is not false, so the button stays off.
                    val open = times[time]?.hasCapReached == false && guests.any { it.option == partySize }
                    Button(Modifier.testTag("confirm"), ::confirm, stringResource(R.string.confirm), enabled = open, buttonType = ButtonType.Primary)
                }
            }
        }
}
