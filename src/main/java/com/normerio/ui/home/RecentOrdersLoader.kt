/*
 * Maps each recent order to a list item, appends the reservations entry when present, and
 * publishes the same result to both target and recentOrderItemsOf.
 */
package com.normerio.ui.home

import androidx.lifecycle.MutableLiveData
import com.normerio.domain.model.RecentOrder
import homeitems.OrderSummary

internal class RecentOrdersLoader(
	private val orders: List<RecentOrder>?,
	private val home: HomeViewModel,
	private val target: MutableLiveData<List<OrderSummary>>,
) {
	suspend operator fun invoke() {
		var recentOrderItems = if (orders.isNullOrEmpty()) {
			emptyList()
		} else {
			orders.map { home.buildRecentOrderItemFor(it) }
		}
		home.loadReservationsAndRoute()
		val reservations = home.reservationItemsOf.value
		// For example, two orders plus a reservations entry give three items, with reservations
		// last.
		if (reservations != null) {
			recentOrderItems = recentOrderItems + arrayListOf(reservations)
		}
		target.value = recentOrderItems
		home.recentOrderItemsOf.value = recentOrderItems
	}
}
