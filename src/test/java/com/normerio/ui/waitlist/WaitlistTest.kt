/*
 * Drives the waitlist screens of MainActivity under Robolectric: the Locations tab, then party
 * size, time slot, occasion and contact, then the confirmation, details, modify and cancel
 * screens. Each test builds the activity, moves it by navigation or clicks, and waits with
 * idleUntil until the nav controller reaches the expected destination. Only then does it assert on
 * views, on the ReservationManager held in Koin's GlobalContext, and on what NormerioSharedPrefs
 * returns. The helpers need a fixed order: openForm or a direct build sets activity before any
 * lookup, and pick only works on a picker opened from the get-on-the-list form. The OloStandIn
 * made for each test is closed in stop, together with the Compose dispatcher.
 */
package com.normerio.ui.waitlist

import com.normerio.services.releaseComposeDispatcher
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import com.normerio.MainActivity
import com.normerio.R
import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.LocationEntryPoint
import com.normerio.domain.model.reservation.Reservation
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.manager.ReservationManager
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.idleUntil
import com.normerio.services.pickHoboken
import com.normerio.services.serveTheApp
import com.normerio.services.playVideo
import org.robolectric.shadows.ShadowMediaPlayer
import androidx.lifecycle.ViewModelProvider
import viewmodels.ContactInfoViewModel
import com.normerio.domain.model.loyalty.TimeSlots
import com.normerio.domain.model.reservation.PickerSelectionDetails
import com.normerio.domain.model.reservation.PickerType
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.stubs.OloStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowAlertDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The waitlist flow from the start of the app, against the loyalty and reservation stand-in. */
@RunWith(RobolectricTestRunner::class)
class WaitlistTest {
    /**
     * Declared before app because app's initializer calls serveTheApp on it, and Kotlin runs
     * property initializers in declaration order; swapped, app would read olo before it is set.
     */
    private val olo = OloStandIn().also { LoyaltyStandIn(it) }
    /**
     * serveTheApp runs here, in the initializer, so the application is tied to olo before any test
     * builds MainActivity.
     */
    private val app = RuntimeEnvironment.getApplication().also { olo.serveTheApp() }
    /**
     * Read only in aRestaurantWithNoTimeSlotsShowsItsDialog, and only through copy with its extRef
     * replaced by "1-closed".
     */
    private val restaurant =
        CompactRestaurant(5, "1 Main St", null, null, null, "Springfield", "IL", "62701", "5555550100", null, "1-7", "Downtown", true, true, false, false, true, 7, -5.0, null)

    /**
     * JUnit makes a fresh instance for each test, so each run gets its own olo, and this releases
     * it along with the Compose dispatcher.
     */
    @After
    fun stop() {
        releaseComposeDispatcher()
        olo.close()
    }

    /**
     * Set by openForm or by a test's own build; destination, view and type throw
     * UninitializedPropertyAccessException if they are called earlier.
     */
    private lateinit var activity: MainActivity
    /**
     * The double bang fails the test at once if the nav_engine_fragment graph has no current
     * destination.
     */
    private fun destination() = Navigation.findNavController(activity, R.id.nav_engine_fragment).currentDestination!!.id
    /**
     * The double bang makes a missing view fail at the lookup instead of at a later use.
     */
    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)!!

    /** From the Locations tab opened for a reservation: Hoboken found and its seeded restaurant picked; its slots are fetched, then the party-size picker opens. */
    private fun openForm() {
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Idling the main looper lets the start destination finish its posted work before
        // pickHoboken navigates away.
        shadowOf(Looper.getMainLooper()).idle()
        // With no receiver this resolves to the class's own pickHoboken, which also waits for the
        // party-size picker, not the imported extension.
        pickHoboken()
    }

    /**
     * Also called a second time by twoPartiesJoinedOneModifiedTheOtherLeft to start another entry
     * in the same activity without rebuilding it.
     */
    private fun pickHoboken() {
        Navigation.findNavController(activity, R.id.nav_engine_fragment).navigate(R.id.bottom_locations, bundleOf("entryPoint" to LocationEntryPoint.RESERVATION))
        shadowOf(Looper.getMainLooper()).idle()
        // The imported extension, called on the activity, does the search and the pick on the
        // Locations screen.
        activity.pickHoboken()
        idleUntil { destination() == R.id.partySizeSelectionFragment }
    }
    /** Turns the wheel to the index as a user does (the change listener hears it) and confirms. */
    private fun pick(index: Int) {
        // The picker is read from whichever selection screen is current at the time of the call.
        val picker = view<NumberPicker>(R.id.number_picker)
        // setValueInternal is private, so it is reached by reflection. The true flag notifies the
        // change listener the way a scroll does, which the public setValue does not. For example,
        // pick(2) on the labels 2 to 6 guests makes txt_party_size read "4".
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(picker, index, true)
        view<View>(R.id.btn_confirm).performClick()
        // Every pick waits to be back on getOnTheListFragment, so this helper fits only pickers
        // opened from that form.
        idleUntil { destination() == R.id.getOnTheListFragment }
    }

    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    @Test
    fun getOnTheListWithPartySizeTimeOccasionAndContact() {
        openForm()
        // Five labels, "2 guests" through "6 guests", so the picker's value 0 means 2 guests.
        assertEquals((2..6).map { "$it guests" }, view<NumberPicker>(R.id.number_picker).displayedValues.toList())
        pick(2)
        assertEquals("4", view<TextView>(R.id.txt_party_size).text.toString())

        view<View>(R.id.txt_when_time_slots).performClick()
        idleUntil { destination() == R.id.timeSlotsSelectionFragment }
        // For a party of 4 the stand-in seats every 30 minutes from 17:00.
        assertEquals("5:30 PM", view<NumberPicker>(R.id.number_picker).displayedValues[1])
        pick(1)
        assertEquals("17:30", view<TextView>(R.id.txt_when_time_slots).text.toString())

        view<View>(R.id.txt_special_occasion).performClick()
        idleUntil { destination() == R.id.specialOccasionSelectionFragment }
        pick(1)
        assertEquals("Birthday", view<TextView>(R.id.txt_special_occasion).text.toString())

        submit()

        val entry = reservations.reservation.value!!
        // Only the digits of mobileNumber are compared, so any formatting kept from "555 555 0123"
        // does not matter.
        assertEquals(listOf("4", "Birthday", "Ann", "5555550123"), listOf(entry.partySize, entry.specialOccasion, entry.firstName, entry.mobileNumber?.filter(Char::isDigit)))
        // The time slot is joined to today's date, for example 2026-12-17T17:30.
        assertEquals(java.time.LocalDate.now().toString() + "T17:30", entry.reservationDate)
        assertEquals("Party of 4 for Ann Lee", view<TextView>(R.id.txt_party).text.toString())
    }

    /**
     * A getter, so each use asks Koin again instead of keeping one instance.
     */
    private val reservations get() = GlobalContext.get().get<ReservationManager>()

    /**
     * Fills the names and a spaced 10-digit phone, then waits for the confirmation screen; a
     * failed check would leave the form open and the wait would not end.
     */
    private fun submit() {
        type(R.id.edt_first_name, "Ann")
        type(R.id.edt_last_name, "Lee")
        type(R.id.edt_phone, "555 555 0123")
        view<View>(R.id.btn_submit).performClick()
        idleUntil { destination() == R.id.waitlistConfirmationFragment }
    }

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()!!.also { ShadowAlertDialog.reset() }

    /**
     * A getter that rereads the preferences on every access, so idleUntil can poll it.
     */
    private val stored get() = NormerioSharedPrefs.getReservation()

    /**
     * Two parties on the list at a seeded restaurant: the confirmation (its video player released on leaving) and details name it and show the date formatted, and
     * both entries are kept on the device. The details share by e-mail, modify (leave and join again, the form filled with the entry's names), and
     * the other entry, opened as home opens it, is cancelled: each change reaches what is kept.
     */
    @Test
    fun twoPartiesJoinedOneModifiedTheOtherLeft() {
        openForm()
        // pick(1) picks 3 guests for the first entry, with no time or occasion chosen.
        pick(1)
        submit()
        val first = reservations.reservation.value!!
        pickHoboken()
        // The second entry is 4 guests at the second slot, 17:30, which the details screen later
        // shows.
        pick(2)
        view<View>(R.id.txt_when_time_slots).performClick()
        idleUntil { destination() == R.id.timeSlotsSelectionFragment }
        pick(1)
        submit()
        val video = activity.playVideo(R.id.preview_texture)
        assertEquals("Normerio Hoboken", view<TextView>(R.id.txt_restaurant).text.toString())
        idleUntil { stored.size == 2 }
        // The stored list keeps join order: the first entry, then the current one.
        assertEquals(listOf(first.partyKey, reservations.reservation.value!!.partyKey), stored.map { it.partyKey })
        assertEquals(listOf("Normerio Hoboken", "Normerio Hoboken"), stored.map { it.restaurantName })

        view<View>(R.id.btn_view_details).performClick()
        idleUntil { destination() == R.id.waitListDetailsFragment && video.state == ShadowMediaPlayer.State.END }
        val time = java.time.LocalDate.now().atTime(17, 30).format(java.time.format.DateTimeFormatter.ofPattern("M/d/yy 'at' h:mm a", java.util.Locale.US))
        assertEquals(listOf("Normerio Hoboken", "Party of 4 for Ann Lee", time), listOf(R.id.txt_restaurant, R.id.txt_party, R.id.txt_date).map { view<TextView>(it).text.toString() })

        view<View>(R.id.btn_share).performClick()
        dialog().run {
            findViewById<EditText>(R.id.edt_share_emails)!!.setText("bo@example.com")
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The shared address has to reach the current reservation before the follow-up dialog is
        // awaited and confirmed.
        idleUntil { reservations.reservation.value?.shareEmails == "bo@example.com" }
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("Normerio Hoboken", reservations.reservation.value!!.restaurantName)

        val second = reservations.reservation.value!!
        view<View>(R.id.btn_modify).performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming modify clears the manager's current reservation and reopens the party-size
        // picker for the same restaurant.
        idleUntil { destination() == R.id.partySizeSelectionFragment && reservations.reservation.value == null }
        assertEquals("Normerio Hoboken", view<TextView>(R.id.txt_store_name).text.toString())
        pick(1)
        // The form comes back filled with the names of the entry being modified.
        assertEquals(listOf("Ann", "Lee"), listOf(R.id.edt_first_name, R.id.edt_last_name).map { view<EditText>(it).text.toString() })
        view<View>(R.id.btn_submit).performClick()
        idleUntil { destination() == R.id.waitlistConfirmationFragment }
        val modified = reservations.reservation.value!!
        assertEquals(listOf("3", "Ann", "Lee", "Normerio Hoboken"), listOf(modified.partySize, modified.firstName, modified.lastName, modified.restaurantName))
        // Cancelling the pre-modify entry now returns LoyaltyErrorNotFound, so modifying took it
        // off the list. The stored list keeps the first entry and swaps the old one for the new.
        assertTrue(runBlocking { reservations.cancelWaitlist(second) } is ApiResult.Failure.LoyaltyErrorNotFound)
        assertEquals(listOf(first.partyKey, modified.partyKey), stored.map { it.partyKey })

        // Setting the current reservation, then navigating by action, opens details the way home
        // does.
        reservations.setReservation(stored.first())
        Navigation.findNavController(activity, R.id.nav_engine_fragment).navigate(R.id.action_waitlist_details)
        idleUntil { destination() == R.id.waitListDetailsFragment && activity.findViewById<View>(R.id.btn_cancel) != null }
        view<View>(R.id.btn_cancel).performClick()
        idleUntil { destination() == R.id.cancelWaitlistFragment }
        view<View>(R.id.btn_confirm_cancel).performClick()
        idleUntil { destination() == R.id.bottom_recent }
        // The cancelled first entry is no longer found, and only the modified entry remains
        // stored.
        assertTrue(runBlocking { reservations.cancelWaitlist(first) } is ApiResult.Failure.LoyaltyErrorNotFound)
        assertEquals(listOf(modified.partyKey), stored.map { it.partyKey })
    }

    /** The contact step for the entry under way: an empty last name takes the focus and the name error stays until it is filled; only a full phone is valid. */
    @Test
    fun contactDetailsKeepTheNameErrorUntilFilled() {
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The entry is joined through the manager, not the form, so the contact screen opens
        // prefilled with "Ann".
        runBlocking { reservations.joinWaitlist(Reservation(conceptId = "1", unitId = "102", firstName = "Ann", lastName = "Lee", partySize = "2", mobileNumber = "5555550123", reservationDate = "2026-12-17")) }
        Navigation.findNavController(activity, R.id.nav_engine_fragment).navigate(R.id.contactInfoFragment)
        idleUntil { activity.findViewById<EditText>(R.id.firstNameEditText)?.text?.toString() == "Ann" }
        type(R.id.lastNameEditText, "")
        view<View>(R.id.contactInfoSubmitButton).performClick()
        // Idling lets the submit's focus change and field errors settle before they are asserted.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view<EditText>(R.id.lastNameEditText).hasFocus())
        assertNotNull(view<EditText>(R.id.firstNameEditText).error)
        // Asking ViewModelProvider with the current nav fragment as owner returns the instance
        // that screen already holds, so phoneValid reflects the typed text.
        val contact = ViewModelProvider(activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager.primaryNavigationFragment!!)[ContactInfoViewModel::class.java]
        type(R.id.phoneNumberEditText, "5555")
        assertEquals(false, contact.phoneValid.value)
        type(R.id.phoneNumberEditText, "55555501234")
        // Eleven digits come back as the first ten, formatted as (555) 555-0123, and count as
        // valid; four digits do not.
        assertEquals("(555) 555-0123" to true, view<EditText>(R.id.phoneNumberEditText).text.toString() to contact.phoneValid.value)

        type(R.id.lastNameEditText, "Park")
        view<View>(R.id.contactInfoSubmitButton).performClick()
        idleUntil { destination() == R.id.waitlistConfirmationFragment }
        assertEquals("Park", reservations.reservation.value!!.lastName)
    }

    /** A restaurant with no time slots left says so and offers another restaurant or home; a time picker given no slots opens empty. */
    @Test
    fun aRestaurantWithNoTimeSlotsShowsItsDialog() {
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        Navigation.findNavController(activity, R.id.nav_engine_fragment)
            .navigate(R.id.getOnTheListFragment, bundleOf("restaurant" to restaurant.copy(extRef = "1-closed"), "shouldFetchTimeSlots" to true))
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }

        val dialog = dialog()
        assertEquals(app.getString(R.string.message_no_time_slots), shadowOf(dialog).message.toString())
        // The negative button leads home, to bottom_recent.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { destination() == R.id.bottom_recent }

        // A time picker given no slots opens empty.
        Navigation.findNavController(activity, R.id.nav_engine_fragment).navigate(R.id.timeSlotsSelectionFragment,
            bundleOf("selectionPickerDetails" to PickerSelectionDetails("Downtown", "1 Main St", "5555550100", PickerType.TIME_SLOTS, null, TimeSlots(null, 2, null, emptyList()))))
        idleUntil { destination() == R.id.timeSlotsSelectionFragment && activity.findViewById<NumberPicker>(R.id.number_picker) != null }
        assertNull(view<NumberPicker>(R.id.number_picker).displayedValues)
    }

    /** Submitting checks the party size, both names and a 10-digit phone, and stays on the form while any fails. */
    @Test
    fun theFormIsCheckedBeforeSubmitting() {
        openForm()
        // Confirming without turning the picker keeps the default party size, so no party-size
        // error is expected.
        view<View>(R.id.btn_confirm).performClick()
        idleUntil { destination() == R.id.getOnTheListFragment }
        type(R.id.edt_first_name, "Ann")
        type(R.id.edt_phone, "555 0123")
        // The last name is left empty and the phone has seven digits.
        view<View>(R.id.btn_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(view<TextView>(R.id.txt_party_size).error)
        assertNotNull(view<EditText>(R.id.edt_first_name).error)
        assertNotNull(view<EditText>(R.id.edt_phone).error)
        assertEquals(R.id.getOnTheListFragment, destination())
        // No reservation reaches the manager while the form is rejected.
        assertNull(reservations.reservation.value)
    }
}
