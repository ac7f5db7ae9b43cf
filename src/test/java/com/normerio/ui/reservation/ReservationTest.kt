package com.normerio.ui.reservation

import com.normerio.services.releaseComposeDispatcher
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import androidx.core.os.bundleOf
import android.widget.TextView
import android.content.res.Resources
import androidx.compose.ui.semantics.SemanticsProperties
import com.normerio.domain.logic.formatDateAllComplete
import com.normerio.domain.model.LocationEntryPoint
import com.normerio.network.retrofit.ApiResult
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowResources
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import androidx.navigation.Navigation
import com.normerio.MainActivity
import com.normerio.R
import com.normerio.domain.model.reservation.PickerSelectionDetails
import com.normerio.domain.model.reservation.PickerType
import com.normerio.domain.model.reservation.Reservation
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.manager.OpenTableManager
import com.normerio.manager.DorveToManager
import com.normerio.domain.model.CompactRestaurant
import reservation.ui.GuestCountViewModel
import com.normerio.manager.ReservationManager
import com.normerio.services.idleUntil
import com.normerio.services.pickHoboken
import com.normerio.services.serveTheApp
import com.normerio.services.tap
import com.normerio.services.playVideo
import org.robolectric.shadows.ShadowMediaPlayer
import com.normerio.services.shown
import com.normerio.services.screenNodes
import com.normerio.services.named
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.stubs.OloStandIn
import com.normerio.stubs.AuthStandIn
import com.normerio.stubs.SignInStandIn
import com.normerio.services.AuthService
import com.normerio.network.bodyhelpers.login.LoginBody
import app.dining.DiningArea
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The reservation screens from the start of the app, against the loyalty and reservation stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReservationTest {
    private val olo = OloStandIn().also { LoyaltyStandIn(it) }
    private val app = RuntimeEnvironment.getApplication().also { olo.serveTheApp() }

    @After
    fun stop() {
        releaseComposeDispatcher()
        olo.close()
    }

    private lateinit var activity: MainActivity
    private fun nav() = Navigation.findNavController(activity, R.id.nav_engine_fragment)
    private fun destination() = nav().currentDestination!!.id
    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)!!
    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()!!.also { ShadowAlertDialog.reset() }
    private val reservations get() = GlobalContext.get().get<ReservationManager>()

    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The current reservation (a party of 4 on the list) opened in its details, as home does. */
    private fun openDetails() {
        start()
        runBlocking {
            reservations.joinWaitlist(
                Reservation(conceptId = "1", unitId = "7", firstName = "Ann", lastName = "Lee", partySize = "4", mobileNumber = "5555550123", reservationDate = "2026-12-17T17:30")
            )
        }
        nav().navigate(R.id.action_home_to_reservation_details)
        idleUntil { destination() == R.id.reservationDetailsFragment && activity.findViewById<EditText>(R.id.edt_first_name)?.text?.toString() == "Ann" }
    }

    @Test
    fun detailsAreSavedThenConfirmed() {
        openDetails()
        type(R.id.edt_last_name, "Park")
        view<View>(R.id.btn_save).performClick()
        assertEquals(app.getString(R.string.are_you_done), shadowOf(dialog()).message.toString())
        idleUntil { destination() == R.id.reservationConfirmationFragment }
        val video = activity.playVideo(R.id.texture_view)

        assertEquals("Park", reservations.reservation.value!!.lastName)
        assertEquals(listOf("Party of 4 for Ann Park", "12/17/26 at 5:30 PM"), listOf(R.id.txt_party, R.id.txt_date).map { view<TextView>(it).text.toString() })
        // Leaving releases the screen's video player.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { destination() == R.id.bottom_recent && video.state == ShadowMediaPlayer.State.END }
    }

    /** Saving needs both names and a 10-digit phone; leaving asks for the e-mail and stays open while it is empty. */
    @Test
    fun detailsAreCheckedBeforeSavingOrLeaving() {
        openDetails()
        type(R.id.edt_phone, "555 0123")
        view<View>(R.id.btn_save).performClick()
        assertEquals(app.getString(R.string.reservation_details_invalid_data), shadowOf(dialog()).message.toString())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.reservationDetailsFragment, destination())

        activity.onBackPressedDispatcher.onBackPressed()
        val goBack = ShadowAlertDialog.getLatestAlertDialog()!!
        goBack.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertNotNull(goBack.findViewById<EditText>(R.id.edt_input)!!.error)
        goBack.findViewById<EditText>(R.id.edt_input)!!.setText("ann@example.com")
        goBack.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { destination() == R.id.bottom_recent }
    }

    /** The special reservation's date, party-size and time pickers each hand the label turned to back to the screen that opened them; back, or no labels, hands nothing. */
    @Test
    fun specialReservationPickersHandBackTheChoice() {
        start()
        val results = mutableListOf<String?>()
        activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager
            .setFragmentResultListener("picker_selection pickerSelection", activity) { _, bundle -> results += bundle.getString("picker_selection") }
        fun choose(destination: Int, values: List<String>, index: Int?) {
            val details = PickerSelectionDetails("Downtown", "1 Main St", "5555550100", PickerType.PARTY_SIZE, values.firstOrNull(), values = values)
            nav().navigate(destination, bundleOf("selectionPickerDetails" to details))
            idleUntil { destination() == destination && activity.findViewById<NumberPicker>(R.id.number_picker) != null }
            assertEquals(values, view<NumberPicker>(R.id.number_picker).displayedValues.orEmpty().toList())
            if (index == null) activity.onBackPressedDispatcher.onBackPressed() else {
                NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
                    .apply { isAccessible = true }.invoke(view<NumberPicker>(R.id.number_picker), index, true)
                view<View>(R.id.btn_confirm).performClick()
            }
            idleUntil { destination() == R.id.bottom_recent }
        }
        choose(R.id.dateSelectionDorveToFragment, listOf("Fri, Dec 18", "Sat, Dec 19"), 1)
        choose(R.id.partySizeSelectionDorveToFragment, listOf("2 guests", "3 guests", "4 guests"), 2)
        choose(R.id.timeSelectionDorveToFragment, listOf("6:00 PM", "6:30 PM"), 1)
        choose(R.id.dateSelectionDorveToFragment, listOf("Fri, Dec 18", "Sat, Dec 19"), null)
        // With no labels the date and party-size pickers open empty and hand nothing back.
        choose(R.id.dateSelectionDorveToFragment, emptyList(), null)
        choose(R.id.partySizeSelectionDorveToFragment, emptyList(), null)
        assertEquals(listOf("Sat, Dec 19", "4 guests", "6:30 PM"), results)
    }

    private fun text(tag: String) = activity.screenNodes().first { it.named(tag) }.config[SemanticsProperties.Text].joinToString()

    /** From the Locations tab opened for the entry point: Hoboken found and its restaurant picked. */
    private fun pickRestaurant(entryPoint: LocationEntryPoint) {
        start()
        nav().navigate(R.id.bottom_locations, bundleOf("entryPoint" to entryPoint))
        shadowOf(Looper.getMainLooper()).idle()
        activity.pickHoboken()
    }

    /** Turns the special-reservation picker to the label as a user does and confirms it. */
    private fun pickLabel(label: String) {
        idleUntil { activity.findViewById<NumberPicker>(R.id.number_picker)?.displayedValues?.contains(label) == true }
        val picker = view<NumberPicker>(R.id.number_picker)
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(picker, picker.displayedValues.indexOf(label), true)
        view<View>(R.id.btn_confirm).performClick()
        idleUntil { destination() == R.id.specialEventsFragment }
    }

    /**
     * A booking-system reservation from the start (the brand's booking-system flag on), by a signed-in user: a party of 6,
     * which the stand-in seats in several areas, at 6:30 PM, for an anniversary, and (Reserve waiting for it) outdoors; booked, the stand-in holds it
     * with the user's name, it is kept on the device with its seating, and its summary gives guests, date and seating
     * with the details; home leaves.
     */
    @Test
    @Config(shadows = [BookingSystemOn::class])
    fun bookingSystemReservationFromTheStart() {
        val signIn = SignInStandIn(app.getString(R.string.auth0_client_id)).apply { start(app.getString(R.string.auth0_domain).substringAfter(':').toInt()) }
        try {
            AuthStandIn(olo, signIn).addUser("ann@example.com", "s3cret", "2125550100")
            val login = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<AuthService>().login(LoginBody("ann@example.com", "s3cret")) }
            idleUntil { login.isCompleted }
            pickRestaurant(LocationEntryPoint.RESERVATION)
            idleUntil { destination() == R.id.reservationHomeFragment }
            assertEquals("${app.getString(R.string.party_size)}: 2 guests", text(app.getString(R.string.party_size)))
            activity.tap(app.getString(R.string.party_size)); activity.tap("6 guests")
            idleUntil { activity.shown(app.getString(R.string.seating_area)) } // the party's times come, with several areas
            activity.tap(app.getString(R.string.time_slot)); activity.tap("18:30")
            activity.tap(app.getString(R.string.special_occasion)); activity.tap("Anniversary")
            // Bar tapped then Cancel leaves no seating; with a time but no seating yet, Reserve waits.
            activity.tap(app.getString(R.string.seating_area)); activity.tap(app.getString(R.string.area_bar)); activity.tap(app.getString(android.R.string.cancel))
            assertEquals("${app.getString(R.string.seating_area)}: ", text(app.getString(R.string.seating_area)))
            assertTrue(SemanticsProperties.Disabled in activity.screenNodes().first { it.named("reserve") }.config)
            activity.tap(app.getString(R.string.seating_area)); activity.tap(app.getString(R.string.area_outdoor)); activity.tap(app.getString(android.R.string.ok))
            activity.tap("reserve")

            idleUntil { destination() == R.id.reservationSummaryFragment && activity.shown("guests") }
            val today = LocalDate.now().atTime(18, 30).format(DateTimeFormatter.ofPattern("EEE, MMM d 'at' h:mm a", Locale.US))
            assertEquals(listOf("Normerio Hoboken", "Party of 6", today, "Outdoor", "ann"), listOf("restaurant", "guests", "date", "seating", "name").map(::text))
            val openTable = GlobalContext.get().get<OpenTableManager>()
            val stored = NormerioSharedPrefs.getReservation().single()
            val held = (runBlocking { openTable.fetchReservation(stored) } as ApiResult.Success).data
            assertEquals(listOf("6", "Anniversary", LocalDate.now().toString() + "T18:30", "ann", "ann@example.com"), listOf(held.partySize, held.occasion, held.reservationDate, held.firstName, held.email))
            assertEquals(app.getString(R.string.area_outdoor), app.getString(DiningArea.fromName(stored.area).descriptionResId))
            activity.tap("home")
            idleUntil { destination() == R.id.bottom_recent }
        } finally {
            signIn.shutdown()
        }
    }

    /** The guest count reads its options (the default text is one of them); a count given by number is found among them. */
    @Test
    fun guestCountOptions() {
        val guests = GuestCountViewModel(app)
        assertEquals("2 guests" to 1, guests.guestCount.get() to guests.selectedGuestIndex)
        guests.setGuestCount("5")
        assertEquals(4, guests.selectedGuestIndex)
    }

    /** A special event: for the restaurant staged, the event, its date, party size and a time; a full session can't be confirmed; confirmed, it is booked and the confirmation shows it; home releases its video player. */
    @Test
    fun specialReservationFromTheStart() {
        start()
        // The seeded Hoboken restaurant staged as the location screens stage it; the screen opened as sign-in returns to it (MfaViewModel).
        GlobalContext.get().get<DorveToManager>().setCompactRestaurantInfo(CompactRestaurant(102, "300 Washington St", null, null, null, "Hoboken", "NJ", "07030", "2015550102", null, "1-102", "Normerio Hoboken", true, true, false, false, true, 7, -5.0, null))
        nav().navigate(R.id.specialEventsFragment)
        activity.tap("Wine Dinner")
        val day = LocalDate.now().plusDays(7).atTime(18, 0).toString().formatDateAllComplete()
        activity.tap(app.getString(R.string.reservation_date)); pickLabel(day)
        activity.tap(app.getString(R.string.party_size)); pickLabel("4 guests")
        activity.tap(app.getString(R.string.time_slot)); pickLabel("7:00 PM  (Sold Out)")
        activity.tap("confirm")
        assertEquals(R.id.specialEventsFragment, destination())
        activity.tap(app.getString(R.string.time_slot)); pickLabel("6:30 PM")
        activity.tap("confirm")

        idleUntil { destination() == R.id.dorveToConfirmationFragment && activity.findViewById<TextView>(R.id.txt_event) != null }
        val video = activity.playVideo(R.id.texture_view)
        val date = LocalDate.now().plusDays(7).atTime(18, 30).format(DateTimeFormatter.ofPattern("M/d/yy 'at' h:mm a", Locale.US))
        assertEquals(listOf("Wine Dinner", "Normerio Hoboken", "4", date),
            listOf(R.id.txt_event, R.id.txt_restaurant, R.id.txt_guests, R.id.txt_date).map { view<TextView>(it).text.toString() })
        assertEquals(View.VISIBLE, view<View>(R.id.btn_join_now).visibility)
        // Booked: the stand-in holds it, and it is kept on the device where home reads it.
        val openTable = GlobalContext.get().get<OpenTableManager>()
        val held = (runBlocking { openTable.fetchReservation(NormerioSharedPrefs.getReservation().single()) } as ApiResult.Success).data
        assertEquals(listOf("4", LocalDate.now().plusDays(7).toString() + "T18:30", "Normerio Hoboken"), listOf(held.partySize, held.reservationDate, held.restaurantName))
        view<View>(R.id.btn_home).performClick()
        idleUntil { destination() == R.id.bottom_recent && video.state == ShadowMediaPlayer.State.END }
    }
}

/** The brand's booking-system flag (reservation_open_table) on, every other resource as it is. */
@Implements(Resources::class)
class BookingSystemOn : ShadowResources() {
    @RealObject private lateinit var real: Resources

    @Implementation
    protected fun getBoolean(id: Int): Boolean = id == R.bool.reservation_open_table || reflector(Direct::class.java, real).getBoolean(id)

    @ForType(Resources::class)
    interface Direct {
        @org.robolectric.util.reflector.Direct
        fun getBoolean(id: Int): Boolean
    }
}
