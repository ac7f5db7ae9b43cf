/*
 * Combines four live inputs (earliest ready time, basket handoff type, restaurant calendars and
 * restaurant) into a single OptionsState published by this MediatorLiveData. Each change handler
 * takes the new value for its own input and reads the current values of the other three. It then
 * recomputes the whole state, so the result does not depend on the order in which the sources
 * emit. As with any MediatorLiveData, the sources only deliver values while this object has active
 * observers.
 */
package app.bag

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.normerio.domain.logic.calculateTimeIntervals
import com.normerio.domain.logic.getDefaultCalendar
import com.normerio.domain.logic.getHandOffHoursAndStatus
import com.normerio.domain.logic.getTodayEndTime
import com.normerio.domain.logic.getTodayStartTime
import com.normerio.domain.logic.supportsAdvanceOrders
import com.normerio.domain.model.HandOffStatus
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.Restaurant
import com.normerio.domain.model.RestaurantCalendar
import com.normerio.domain.model.areSame
import com.normerio.domain.model.toDeliveryMode
import java.time.LocalDateTime

class ProductOptionsViewModel(
    private val earliestReadyTime: LiveData<LocalDateTime>,
    private val activeBasketHandoffType: LiveData<HandOffType>,
    private val restaurantCalendars: LiveData<List<RestaurantCalendar>?>,
    private val restaurant: LiveData<Restaurant?>
) : MediatorLiveData<OptionsState>() {

    init {
        addSource(earliestReadyTime, ::onReadyTimeChanged)
        addSource(activeBasketHandoffType, ::onHandOffTypeChanged)
        addSource(restaurantCalendars, ::onCalendarsChanged)
        addSource(restaurant, ::onRestaurantChanged)
    }

    private fun onReadyTimeChanged(time: LocalDateTime?) {
        recomputeState(
            time,
            activeBasketHandoffType.value,
            restaurantCalendars.value,
            restaurant.value
        )
    }

    private fun onHandOffTypeChanged(type: HandOffType?) {
        recomputeState(
            earliestReadyTime.value,
            type,
            restaurantCalendars.value,
            restaurant.value
        )
    }

    private fun onCalendarsChanged(calendars: List<RestaurantCalendar>?) {
        recomputeState(
            earliestReadyTime.value,
            activeBasketHandoffType.value,
            calendars,
            restaurant.value
        )
    }

    private fun onRestaurantChanged(model: Restaurant?) {
        recomputeState(
            earliestReadyTime.value,
            activeBasketHandoffType.value,
            restaurantCalendars.value,
            model
        )
    }

    private fun recomputeState(
        ert: LocalDateTime?,
        handOffType: HandOffType?,
        calendars: List<RestaurantCalendar>?,
        restaurant: Restaurant?,
    ) {
        // A missing restaurant counts as not supporting advance orders.
        val isAdvanceOrdersEnabled = restaurant?.supportsAdvanceOrders() ?: false

        // Only calendars, handoff type and ready time gate readiness; a null restaurant still lets
        // a state be computed.
        val state = if (calendars == null || handOffType == null || ert == null) {
            // calendars/data not ready or null
            OptionsState.AwaitingOptions
        } else {
            // Calendar for the handoff type, or the default calendar when there is none
            val todayCalendar =
                calendars.firstOrNull { it.type.areSame(handOffType) }
                    ?: calendars.getDefaultCalendar()
            val todayStart = todayCalendar.getTodayStartTime()
            val todayEnd = todayCalendar.getTodayEndTime()

            // Handle case of no calendar for today
            if (todayCalendar == null || todayStart == null || todayEnd == null) {
                OptionsState.ClosedToday
            } else {
                // Status is derived from the whole calendar list for the handoff's delivery mode,
                // not only from the calendar chosen above.
                val status = calendars.getHandOffHoursAndStatus(
                    handOffType.toDeliveryMode(),
                    restaurant?.canDeliver,
                    isAdvanceOrdersEnabled
                )
                    .status

                // Times run from the earliest ready time up to today's end; the list must be
                // mutable because a null entry may be inserted below.
                val times = calculateTimeIntervals(ert, todayEnd)

                when (status) {
                    HandOffStatus.OPEN, HandOffStatus.CLOSING_SOON, HandOffStatus.ORDER_AHEAD -> {
                        if (status == HandOffStatus.OPEN || status == HandOffStatus.CLOSING_SOON) {
                            // OPEN and CLOSING_SOON put a null entry at index 0 ahead of the
                            // computed times, while ORDER_AHEAD offers only the computed times.
                            times.add(0, null)
                        }
                        OptionsState.Options(times)
                    }
                    // A closed status still offers times when advance orders are off and now is
                    // before today's start. For example, with an 11:00 start and a 09:30 clock,
                    // Options is produced; at or after 11:00, or with advance orders on, the
                    // result is ClosedToday.
                    HandOffStatus.CLOSED -> if (!isAdvanceOrdersEnabled && LocalDateTime.now()
                            .isBefore(todayStart)
                    ) {
                        OptionsState.Options(times)
                    } else {
                        OptionsState.ClosedToday
                    }
                    HandOffStatus.UNAVAILABLE, HandOffStatus.CLOSED_FOR_DINE_IN -> OptionsState.ClosedToday
                }
            }
        }
        // Source callbacks run on the main thread, so the state can be assigned directly and is
        // dispatched to observers from there.
        value = state
    }
}
