package com.normerio.ui.waitlist

import android.os.Bundle
import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.reservation.PickerSelectionDetails
import com.normerio.domain.model.reservation.Reservation

/** The get-on-the-list screen's arguments: the restaurant, whether its time slots are to be fetched first, and the entry being modified. */
data class GetOnTheListFragmentArgs(val restaurant: CompactRestaurant?, val shouldFetchTimeSlots: Boolean, val waitlist: Reservation? = null) {
    companion object {
        fun fromBundle(bundle: Bundle) = GetOnTheListFragmentArgs(
            bundle.getSerializable("restaurant") as CompactRestaurant?,
            bundle.getBoolean("shouldFetchTimeSlots", false),
            bundle.getSerializable("waitlist") as Reservation?
        )
    }
}

/** A picker screen's argument, written by ReservationDirections' picker actions. */
data class PickerSelectionArgs(val details: PickerSelectionDetails?) {
    companion object {
        fun fromBundle(bundle: Bundle) = PickerSelectionArgs(bundle.getSerializable("selectionPickerDetails") as PickerSelectionDetails?)
    }
}

/** The waitlist confirmation's argument: whether it was reached from the reservation flow. */
data class WaitlistConfirmationArgs(val fromReservation: Boolean?) {
    companion object {
        fun fromBundle(bundle: Bundle) = WaitlistConfirmationArgs(bundle.get("fromReservation") as Boolean?)
    }
}

/** The cancel screen's argument: the entry to take off the list. */
data class CancelWaitlistFragmentArgs(val waitlist: Reservation?) {
    companion object {
        fun fromBundle(bundle: Bundle) = CancelWaitlistFragmentArgs(bundle.getSerializable("waitlist") as Reservation?)
    }
}
