package com.normerio.ui.contactInfo

import android.os.Bundle
import com.normerio.domain.model.reservation.Reservation

/** reservation: the entry the details are for (else the flow's current one); flag: it is being modified. */
data class ContactInfoArgs(val reservation: Reservation?, val flag: Boolean) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContactInfoArgs? =
            ContactInfoArgs(bundle.getSerializable("reservation") as Reservation?, bundle.getBoolean("flag"))
    }
}
