package com.normerio.domain.model.braze

/**
 * The waitlistProperties remote config value. No caller reads a member of it yet.
 */
class ReservationProperties
