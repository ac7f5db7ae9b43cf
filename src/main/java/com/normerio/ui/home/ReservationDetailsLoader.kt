/*
 * Fetches details for one reservation, adds either the fetched or the original entry to the shared
 * list, and returns the API result to the caller.
 */
package com.normerio.ui.home

import com.normerio.domain.model.reservation.Reservation
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.onError
import com.normerio.network.retrofit.onSuccess

internal class ReservationDetailsLoader(
	private val viewModel: HomeViewModel,
	private val reservation: Reservation,
	private val reservations: MutableList<Reservation>,
) {
	suspend operator fun invoke(): ApiResult<Reservation> {
		val reservationRes = viewModel.openTableManagerOf.getReservationDetails(reservation)

		return reservationRes
			.onSuccess { reservations.add(it) }
			.onError { error ->
				if (error is ApiResult.Failure.LoyaltyErrorNotFound) {
					viewModel.deleteScheduleStatic(reservation.brazeScheduleId ?: "")
				} else {
					reservations.add(reservation)
				}
			}
	}
}
