/*
 * Builds the two reservation screens as Compose content inside fragments. The form stages a
 * reservation in the booking manager and then books it; the summary is drawn from two view models.
 * The form keeps one piece of UI state, which list is open, and otherwise reads and replaces the
 * manager's staging reservation. A change of party size triggers a new fetch of times, and the
 * picked time is joined onto the reservation date.
 */
package reservation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import app.auth.viewmodel.BaseFragment
import app.dining.DiningArea
import app.location.Button
import app.location.ButtonType
import com.normerio.R
import com.normerio.domain.model.reservation.Reservation
import com.normerio.manager.OpenTableManager
import com.normerio.services.Auth0Service
import com.normerio.services.NormerioUserAuthService
import com.normerio.network.retrofit.onError
import com.normerio.network.retrofit.onSuccess
import components.DiningAreaPicker
import event.EventObserver
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTypography
import theme.Dimens

/** A value row that opens its list of options in place; a tap on an option hands its index on. */
@Composable
internal fun Choice(label: String, value: String?, options: List<String>, isOpen: Boolean, onOpen: () -> Unit, onPick: (Int) -> Unit) {
    // The label doubles as the test tag, and a null value shows as the label with nothing after
    // the colon.
    Text("$label: ${value.orEmpty()}", Modifier.fillMaxWidth().testTag(label).clickable(onClick = onOpen).padding(Dimens.spacingSmall))
    // onPick gets an index into options, so callers map it back through the same list they passed
    // in.
    if (isOpen) options.forEachIndexed { i, option ->
        Text(option, Modifier.fillMaxWidth().testTag(option).clickable { onPick(i) }.padding(Dimens.spacingMedium, Dimens.spacingSmall))
    }
}

/**
 * The booking system's reservation form (reservationHomeFragment) for the restaurant the location
 * screens staged: guest count, seating where the restaurant has several areas, time and occasion,
 * each picked from a list opened in place (a picker's close shuts its list). Reserve books it and
 * opens its summary.
 */
class ReservationHomeFragment : BaseFragment() {
    private val openTable: OpenTableManager by inject()
    private val auth0: Auth0Service by inject()
    private val userAuth: NormerioUserAuthService by inject()
    private val guests: GuestCountViewModel by viewModel()
    private val times: TimePreferenceViewModel by viewModel()
    private val occasions: SpecialOccasionViewModel by viewModel()
    /**
     * Which list is open: 0 guests, 1 seating, 2 time, 3 occasion, or null for none. It is Compose
     * state, so changing it redraws the form.
     */
    private var open by mutableStateOf<Int?>(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { Form() } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any navigation event from any of the three picker view models clears open, whatever that
        // event carries.
        listOf(guests, times, occasions).forEach { it.navigationEvents.observe(viewLifecycleOwner) { open = null } }
        // Staging happens before fetchTimes, so the staged reservation already holds the new size
        // when the fetch starts.
        guests.guestCountText.observe(viewLifecycleOwner) { stage { copy(partySize = it) }; fetchTimes() }
        // Keeps the first ten characters of the date and adds T plus the label, so
        // YYYY-MM-DDThh:mm becomes YYYY-MM-DD, then T, then the new label.
        times.getSelectedTimeLabel().observe(viewLifecycleOwner) { stage { copy(reservationDate = reservationDate.take(10) + "T" + it) } }
        // The first fetch, for whatever party size is staged when the view is created.
        fetchTimes()
    }

    /**
     * Every change copies the current staging reservation and passes the copy to
     * updateReservation; nothing edits the reservation in place.
     */
    private fun stage(change: Reservation.() -> Reservation) = openTable.updateReservation(openTable.stagingReservation.value.change())

    private var timesFetch: Job? = null

    /** A new party size's times replace the last ask, so a slower reply for the old size can't land after them. */
    private fun fetchTimes() {
        timesFetch?.cancel()
        // Launched in the view's lifecycle scope, so a fetch still running when the view is
        // destroyed is cancelled.
        timesFetch = viewLifecycleOwner.lifecycleScope.launch {
            // A failed fetch leaves the previous times in place.
            openTable.fetchAvailableTimes().onSuccess { times.setAvailableTimes(it.times) }
        }
    }

    /** The booking carries the signed-in user's name (as the account page reads it) and the seating staged. */
    private fun reserve() = viewLifecycleOwner.lifecycleScope.launch {
        // Only a signed-in user's profile is copied; otherwise, or when no profile comes back, the
        // name and email already staged are kept.
        if (userAuth.isUserAuthorizedFlow().value) auth0.resumeAuthorization()?.userProfile?.let {
            // The first name falls back to the full name, then to empty; the last name falls back
            // to empty.
            stage { copy(firstName = it.givenName ?: it.name.orEmpty(), lastName = it.familyName.orEmpty(), email = it.email) }
        }
        // Runs in the same coroutine after the profile is staged, so the booking includes it.
        openTable.bookReservation()
            .onSuccess { navigate(NavigationCommand.To(ActionOnlyNavDirections(R.id.action_home_to_open_table_reservation))) }
            .onError { displayMessage(it.message.orEmpty()) }
    }

    @Composable
    private fun Form() {
        // Both flows are collected as state, so a staging change or new time slots redraw the
        // form.
        val staged by openTable.stagingReservation.collectAsState()
        val slots by openTable.availableTimesSlots.collectAsState()
        Column(Modifier.verticalScroll(rememberScrollState()).padding(Dimens.spacingMedium)) {
            Text(staged.restaurantName, style = AppTypography.title)
            // The picked index is applied, its text is saved as the guest count text (which the
            // observer stages), and then the picker closes.
            Choice(stringResource(R.string.party_size), guests.guestCount.get(), guests.guestCountOptions.toList(), open == 0, { open = 0 }) {
                guests.selectGuestCount(it)
                guests.setGuestCountText(guests.guestCount.get()!!)
                guests.closeScreen()
            }
            if (slots?.metadata?.multipleSeatingArea == true) {
                // Shows no value until an area is staged. The row has no options and never opens
                // in place; it only sets open to 1 for the picker below.
                Choice(stringResource(R.string.seating_area), DiningArea.fromName(staged.area).takeIf { staged.area.isNotEmpty() }
                    ?.let { stringResource(it.descriptionResId) }, emptyList(), false, { open = 1 }) {}
                // Picking an area stages its nameArea, and both close callbacks clear open.
                if (open == 1) DiningAreaPicker(DiningArea.fromName(staged.area), DiningArea.entries, { stage { copy(area = it.nameArea) } }, { open = null }, { open = null })
            }
            // The time list stays empty until slots have loaded, even if the view model already
            // holds times.
            Choice(stringResource(R.string.time_slot), times.getSelectedTime().get(), slots?.let { times.getAvailableTimes().value }.orEmpty(), open == 2, { open = 2 }) {
                times.selectTime(it)
                times.setSelectedTimeLabel(times.getSelectedTime().get()!!)
                times.closeScreen()
            }
            // Unlike the guest and time lists, no closeScreen call follows a pick here.
            Choice(stringResource(R.string.special_occasion), occasions.selectedOccasion.get(), occasions.occasions.toList(), open == 3, { open = 3 }) {
                occasions.selectOccasion(it)
                occasions.saveOccasion(occasions.selectedOccasion.get()!!)
            }
            // Reserve waits for a time and, where the restaurant has several seating areas, for one of them.
            val seated = slots?.metadata?.multipleSeatingArea != true || staged.area.isNotEmpty()
            // A time counts as chosen once the reservation date contains T, which the time
            // observer adds.
            Button(Modifier.testTag("reserve"), { reserve() }, stringResource(R.string.reserve), enabled = 'T' in staged.reservationDate && seated, buttonType = ButtonType.Primary)
        }
    }
}

/**
 * The booking system's reservation (action_home_to_open_table_reservation, from home or once booked):
 * its summary (guests, date, seating) and details (name, restaurant, call, another restaurant), then home.
 */
class ReservationSummaryFragment : BaseFragment() {
    private val summary: ReservationSummaryViewModel by viewModel()
    private val details: ReservationDetailsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                Column(Modifier.verticalScroll(rememberScrollState()).padding(Dimens.spacingMedium)) {
                    Text(details.restaurantName, Modifier.testTag("restaurant"), style = AppTypography.title)
                    Text(details.restaurantAddress)
                    Text(summary.getPartySizeLabel(), Modifier.testTag("guests"))
                    Text(summary.formattedDate, Modifier.testTag("date"))
                    if (summary.isMultipleSeatingArea) Text(summary.areaName, Modifier.testTag("seating"))
                    // Trimmed so that a missing first or last name leaves no stray space.
                    Text("${details.firstName} ${details.lastName}".trim(), Modifier.testTag("name"))
                    Button(Modifier.testTag("call"), details::callRestaurant, stringResource(R.string.call_restaurant), buttonType = ButtonType.Secondary)
                    Button(Modifier.testTag("locations"), details::navigateToLocation, stringResource(R.string.change_location), buttonType = ButtonType.Secondary)
                    Button(Modifier.testTag("home"), summary::navigateToMain, stringResource(R.string.return_to_home), buttonType = ButtonType.Primary)
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both view models' navigation events go through the same EventObserver on this fragment.
        summary.navigationEvents.observe(viewLifecycleOwner, EventObserver(this))
        details.navigationEvents.observe(viewLifecycleOwner, EventObserver(this))
    }
}
