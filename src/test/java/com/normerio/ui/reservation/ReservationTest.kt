package com.normerio.ui.reservation

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import androidx.core.os.bundleOf
import android.widget.TextView
import androidx.navigation.Navigation
import com.normerio.MainActivity
import com.normerio.R
import com.normerio.domain.model.reservation.PickerSelectionDetails
import com.normerio.domain.model.reservation.PickerType
import com.normerio.domain.model.reservation.Reservation
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import com.normerio.domain.model.CompactRestaurant
import com.normerio.manager.DorveToManager
import com.normerio.manager.OpenTableManager
import reservation.ui.GuestCountViewModel
import reservation.ui.ReservationSummaryViewModel
import com.normerio.manager.ReservationManager
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import com.normerio.services.idleUntil
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.stubs.OloStandIn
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
    private val app = RuntimeEnvironment.getApplication().apply {
        getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE).edit()
            .putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, olo.baseUrl).commit()
        shadowOf(this).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.HIDE_OVERLAY_WINDOWS
        )
    }

    @After
    fun stop() = olo.close()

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

        assertEquals("Park", reservations.reservation.value!!.lastName)
        assertEquals("Party of 4 for Ann Park", view<TextView>(R.id.txt_party).text.toString())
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

    /** The special reservation's date, party-size and time pickers each hand the label turned to back to the screen that opened them; back hands nothing. */
    @Test
    fun specialReservationPickersHandBackTheChoice() {
        start()
        val results = mutableListOf<String?>()
        activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager
            .setFragmentResultListener("picker_selection pickerSelection", activity) { _, bundle -> results += bundle.getString("picker_selection") }
        fun choose(destination: Int, values: List<String>, index: Int?) {
            val details = PickerSelectionDetails("Downtown", "1 Main St", "5555550100", PickerType.PARTY_SIZE, values.first(), values = values)
            nav().navigate(destination, bundleOf("selectionPickerDetails" to details))
            idleUntil { destination() == destination && activity.findViewById<NumberPicker>(R.id.number_picker) != null }
            assertEquals(values, view<NumberPicker>(R.id.number_picker).displayedValues.toList())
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
        assertEquals(listOf("Sat, Dec 19", "4 guests", "6:30 PM"), results)
    }

    /** A special event's reservation (its event, date, party and seating picked) is confirmed; home leaves. */
    @Test
    fun specialReservationIsConfirmed() {
        start()
        val real = GlobalContext.get().get<DorveToManager>()
        real.setCompactRestaurantInfo(CompactRestaurant(5, "1 Main St", null, null, null, "Springfield", "IL", "62701", "5555550100", null, "1-7", "Downtown", true, true, false, false, true, 7, -5.0, null))
        val picked = real.stagingDorveTo.value.copy(eventName = "Wine Dinner", partySize = 4, reservationDate = "2026-12-19T18:30", reservationArea = "bar")
        loadKoinModules(module { single<DorveToManager> { object : DorveToManager by real { override val stagingDorveTo = MutableStateFlow(picked) } } })

        nav().navigate(R.id.navigateToDorveToConfirmationFragment)
        idleUntil { destination() == R.id.dorveToConfirmationFragment && activity.findViewById<TextView>(R.id.txt_event) != null }
        assertEquals(listOf("Wine Dinner", "Downtown", "4", "12/19/26 at 6:30 PM", "Bar"),
            listOf(R.id.txt_event, R.id.txt_restaurant, R.id.txt_guests, R.id.txt_date, R.id.txt_seating).map { view<TextView>(it).text.toString() })
        assertEquals(View.VISIBLE, view<View>(R.id.btn_join_now).visibility)
        view<View>(R.id.btn_home).performClick()
        idleUntil { destination() == R.id.bottom_recent }
    }

    /** A reservation through the booking system: its summary gives guests and seating (several areas for a large party, from the stand-in); the guest count reads its options. */
    @Test
    fun bookingSystemSummaryAndGuestCount() {
        start()
        val openTable = GlobalContext.get().get<OpenTableManager>()
        openTable.startReservationFlow(CompactRestaurant(5, "1 Main St", null, null, null, "Springfield", "IL", "62701", "5555550100", null, "1-7", "Downtown", true, true, false, false, true, 7, -5.0, null), "6")
        runBlocking { openTable.fetchAvailableTimes() }
        openTable.updateReservation(openTable.stagingReservation.value.copy(reservationDate = "2026-12-19T18:30", area = "outdoor"))

        val summary = ReservationSummaryViewModel(app, openTable)
        assertEquals(listOf("Party of 6", "6", "Outdoor"), listOf(summary.getPartySizeLabel(), summary.partySize, summary.areaName))
        assertTrue(summary.isMultipleSeatingArea)

        val guests = GuestCountViewModel(app)
        assertEquals("2 guests" to 1, guests.guestCount.get() to guests.selectedGuestIndex)
        guests.setGuestCount("5")
        assertEquals(4, guests.selectedGuestIndex)
    }
}
