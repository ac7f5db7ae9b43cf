package com.normerio.infrastructure.sharedprefs

import android.content.Context
import android.content.SharedPreferences
import com.normerio.domain.model.Restaurant
import com.normerio.domain.model.reservation.Reservation
import com.normerio.network.retrofit.provideMoshi
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import java.time.LocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The app's plain preferences, in the application context that Koin holds.
 */
object NormerioSharedPrefs : KoinComponent {
    private const val PREFS_NAME = "normerio_prefs"
    private const val KEY_USER_LOYALTY_POINTS = "user_loyalty_points"
    private const val KEY_LAST_PAYMENT_METHOD = "last_payment_method"
    private const val KEY_ADD_TO_CART_CATEGORY_EVENT = "add_to_cart_category_event"
    private const val KEY_LAST_ACTIVE_BASKET_GUID = "last_active_basket_guid"
    private const val KEY_BASKET_TIME_SET_FOR = "basket_time_set_for"
    private const val KEY_RESERVATIONS = "reservations"
    private const val KEY_RESTAURANT_SELECTED = "restaurant_selected"
    // A restaurant's opening hours hold LocalDateTime, kept as ISO text.
    private val restaurantAdapter by lazy {
        provideMoshi().newBuilder().add(object {
            @ToJson fun toJson(value: LocalDateTime) = value.toString()
            @FromJson fun fromJson(value: String): LocalDateTime = LocalDateTime.parse(value)
        }).build().adapter(Restaurant::class.java)
    }
    private val reservationsAdapter by lazy {
        provideMoshi().adapter<List<Reservation>>(Types.newParameterizedType(List::class.java, Reservation::class.java))
    }

    private val prefs: SharedPreferences
        get() = get<Context>().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getUserLoyaltyPoints(): Int = prefs.getInt(KEY_USER_LOYALTY_POINTS, 0)

    fun setUserLoyaltyPoints(points: Int) = prefs.edit().putInt(KEY_USER_LOYALTY_POINTS, points).apply()

    fun saveLastPaymentMethod(method: String) = prefs.edit().putString(KEY_LAST_PAYMENT_METHOD, method).apply()

    fun getAddToCartCategoryEvent(): String? = prefs.getString(KEY_ADD_TO_CART_CATEGORY_EVENT, null)

    fun setAddToCartCategoryEvent(category: String) =
        prefs.edit().putString(KEY_ADD_TO_CART_CATEGORY_EVENT, category).apply()

    /** Empty when there is no active basket. */
    fun getLastActiveBasketGUID(): String = prefs.getString(KEY_LAST_ACTIVE_BASKET_GUID, null) ?: ""

    fun setLastActiveBasketGUID(guid: String) = prefs.edit().putString(KEY_LAST_ACTIVE_BASKET_GUID, guid).apply()

    /**
     * True only for the basket the user last chose a time for: a new basket starts with the time
     * the back end gives it.
     */
    fun hasUserSetBasketTime(basketId: String): Boolean =
        prefs.getString(KEY_BASKET_TIME_SET_FOR, null) == basketId

    fun setUserHasSetBasketTime(basketId: String) =
        prefs.edit().putString(KEY_BASKET_TIME_SET_FOR, basketId).apply()

    /** The reservations kept on the device (waitlist and booked ones), empty when none. */
    fun getReservation(): List<Reservation> =
        prefs.getString(KEY_RESERVATIONS, null)?.let { reservationsAdapter.fromJson(it) }.orEmpty()

    fun saveReservation(reservations: List<Reservation>) =
        prefs.edit().putString(KEY_RESERVATIONS, reservationsAdapter.toJson(reservations)).apply()

    /** Keeps the reservation in place of the stored one with its party key, or only drops that one when [kept] is false. */
    fun keepReservation(reservation: Reservation, kept: Boolean = true) =
        saveReservation(getReservation().filter { it.partyKey != reservation.partyKey } + listOfNotNull(reservation.takeIf { kept }))

    /** The store of the last basket started; null when none. */
    fun getRestaurantSelected(): Restaurant? =
        prefs.getString(KEY_RESTAURANT_SELECTED, null)?.let { restaurantAdapter.fromJson(it) }

    fun saveRestaurantSelected(restaurant: Restaurant) =
        prefs.edit().putString(KEY_RESTAURANT_SELECTED, restaurantAdapter.toJson(restaurant)).apply()
}
