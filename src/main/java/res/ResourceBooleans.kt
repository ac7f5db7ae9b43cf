package res

import com.normerio.R

/** Bool resources read outside a view: each names its id in R.bool. */
object ResourceBooleans {
    /** On, reservations go to the table-management back end instead of the waitlist one. */
    val reservationTmsEnabled = R.bool.reservation_tms_enabled
}
