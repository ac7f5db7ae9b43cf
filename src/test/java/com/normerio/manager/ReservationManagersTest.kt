/*
 * Runs the reservation managers against LoyaltyTestBackEnd: time slots and a waitlist through
 * ReservationManagerImpl, a booking through OpenTableManagerImpl, and special-event sessions
 * through DorveToManagerImpl. Each manager is built directly on a repository over backEnd.api or
 * backEnd.loyaltyRepo, with no Koin or Android runtime involved. stop() closes the back end after
 * each test.
 */
package com.normerio.manager

import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.reservation.Reservation
import com.normerio.network.retrofit.ApiResult
import com.normerio.repo.OpenTableRepo
import com.normerio.repo.reservation.ReservationRepoImpl
import com.normerio.services.OpenTableServiceImpl
import com.normerio.services.LoyaltyServiceImpl
import com.normerio.services.LoyaltyTestBackEnd
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ReservationManagersTest {
    private val backEnd = LoyaltyTestBackEnd()
    /**
     * The second constructor argument is a callback taking two values, which these tests ignore.
     */
    private val reservations = ReservationManagerImpl(ReservationRepoImpl(backEnd.api)) { _, _ -> }

    private val restaurant =
        CompactRestaurant(5, "1 Main St", null, null, null, "Springfield", "IL", "62701", "555", null, "1-7", "Downtown", true, true, false, false, true, 7, -5.0, null)

    @After
    fun stop() = backEnd.close()

    @Test
    fun timeSlotsForAPartySize() = runBlocking {
        val slots = (reservations.getTimeSlots("1", "7", 6) as ApiResult.Success).data
        assertEquals(6, slots.partySize)
        // Slots for six run every 45 minutes, from 17:00 to 21:30.
        assertEquals(listOf("17:00", "17:45", "18:30", "19:15", "20:00", "20:45", "21:30"), slots.times)
        // A party of 13 is refused with code 400.
        assertEquals(400, (reservations.getTimeSlots("1", "7", 13) as ApiResult.Failure.LoyaltyError).code)
    }

    @Test
    fun waitlistEntryJoinedThenCancelled() = runBlocking {
        val waitTime = LoyaltyServiceImpl(backEnd.loyaltyRepo)
        val joined = (reservations.joinWaitlist(Reservation(conceptId = "1", firstName = "Ann", lastName = "Lee", partySize = "4", reservationDate = "2026-12-17", unitId = "7")) as ApiResult.Success).data
        assertTrue(joined.isTWS && joined.partyKey.isNotEmpty())
        // Joining also stores the entry as the manager's current reservation.
        assertEquals(joined, reservations.reservation.value)
        // The wait time reads 15 minutes while the party is on the list and 0 once it is
        // cancelled.
        assertEquals("15 min", (waitTime.getWaitTime("1", "7") as ApiResult.Success).data)

        assertTrue(reservations.cancelWaitlist(joined) is ApiResult.Success)
        assertNull(reservations.reservation.value)
        assertEquals("0 min", (waitTime.getWaitTime("1", "7") as ApiResult.Success).data)
        // Cancelling a second time finds nothing.
        assertTrue(reservations.cancelWaitlist(joined) is ApiResult.Failure.LoyaltyErrorNotFound)
    }

    @Test
    fun bookingSystemReservationBookedAndFetched() = runBlocking {
        val openTable = OpenTableManagerImpl(OpenTableServiceImpl(OpenTableRepo(backEnd.api))) { _, _ -> }
        // The flow is started with a restaurant and a party size before times are fetched or a
        // booking is staged.
        openTable.startReservationFlow(restaurant, "6")
        openTable.fetchAvailableTimes()
        assertTrue(openTable.availableTimesSlots.value!!.metadata!!.multipleSeatingArea)
        // The staged reservation is copied with the guest's name and written back.
        openTable.updateReservation(openTable.stagingReservation.value.copy(firstName = "Ann", lastName = "Lee"))
        val booked = (openTable.bookReservation() as ApiResult.Success).data
        assertEquals("7", booked.unitId)
        assertEquals(booked, (openTable.fetchReservation(booked) as ApiResult.Success).data)
        // An unknown party key is reported as not found.
        assertTrue(openTable.fetchReservation(booked.copy(partyKey = "gone")) is ApiResult.Failure.LoyaltyErrorNotFound)
    }

    /** The event's sessions; booking its sold-out one is refused. */
    @Test
    fun specialEventSessions() = runBlocking {
        val dorveTo = DorveToManagerImpl(backEnd.loyaltyRepo)
        dorveTo.setCompactRestaurantInfo(restaurant)
        val event = (dorveTo.getSpecialEvents() as ApiResult.Success).data.single()
        val details = (dorveTo.getEventDetails(event) as ApiResult.Success).data
        // A sold-out session is labelled with "  (Sold Out)" after its time.
        assertEquals(listOf("6:00 PM", "6:30 PM", "7:00 PM  (Sold Out)"), details.sessions.values.single().keys.toList())
        // Fetching the details also stages the event's name.
        assertEquals("Wine Dinner", dorveTo.stagingDorveTo.value.eventName)
        assertTrue(dorveTo.getEventDetails(event.copy(eventId = "gone")) is ApiResult.Failure.LoyaltyErrorNotFound)
        val full = details.sessions.values.single().values.single { it.hasCapReached }
        val booking = Reservation(conceptId = "1", unitId = "7", firstName = "", lastName = "", partySize = "2", reservationDate = full.sessionDateTime)
        // Booking at the full session's time is refused with code 409.
        assertEquals(409, (OpenTableServiceImpl(OpenTableRepo(backEnd.api)).bookReservation(booking) as ApiResult.Failure.LoyaltyError).code)
    }
}
