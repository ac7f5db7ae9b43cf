/*
 * Runs BasketManagerImpl and its repositories against OloStandIn: a basket is created, edited,
 * priced, validated and submitted, and failed calls are checked to leave or restore a consistent
 * basket. The manager holds the active basket along with derived flows (count, subtotal,
 * restaurant name and address, calendar, validation error), which the tests read after each call.
 * One test instead calls BasketManagerLogic directly with a fixed day and clock to check how a
 * wanted time is fitted to opening hours.
 */
package com.normerio.manager

import android.app.Application
import com.normerio.domain.model.Basket
import com.normerio.domain.model.CalendarRange
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.RestaurantCalendar
import com.normerio.infrastructure.coroutine.ApplicationScope
import com.normerio.infrastructure.coroutine.DispatcherProviderImpl
import com.normerio.infrastructure.NetworkMonitorService
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.network.bodyhelpers.PostSSOLinkedOloUserBody
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.repo.BasketRepo
import com.normerio.repo.OloAuthorizationRepo
import com.normerio.services.OloAuthorizationServiceImpl
import com.normerio.repo.RestaurantRepo
import com.normerio.services.FirebaseServiceImpl
import com.normerio.services.RestaurantServiceImpl
import com.normerio.services.basket.BasketManagerLogic
import com.normerio.services.basket.BasketTimeAdjustment
import com.normerio.services.apiClient
import com.normerio.stubs.OloStandIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BasketManagerImplTest {
    private val standIn = OloStandIn()
    private val dispatchers = DispatcherProviderImpl()
    private val api = standIn.apiClient()
    private val restaurants = RestaurantServiceImpl(RestaurantRepo(api), FirebaseServiceImpl(object : NetworkMonitorService {
        override fun isNetworkConnected() = MutableStateFlow(true)
    }))
    private val manager = BasketManagerImpl(
        BasketRepo(api, dispatchers, NormerioSharedPrefs), NormerioSharedPrefs, ApplicationScope(dispatchers),
        OloAuthorizationServiceImpl(OloAuthorizationRepo(api)), restaurants,
    )

    @Before
    fun start() {
        startKoin { androidContext(RuntimeEnvironment.getApplication()) }
    }

    @After
    fun stop() {
        stopKoin()
        standIn.close()
    }

    /**
     * Unwraps a success; a failure makes the cast throw ClassCastException, which fails the test.
     */
    private fun <T> ok(result: ApiResult<T>) = (result as ApiResult.Success).data

    @Test
    fun basketFromCreationToSubmittedOrder() = runBlocking {
        ok(manager.basketRequest(101, HandOffType.PICKUP, false))
        val first = ok(manager.addProduct(1001, 2, listOf(212, 221))).products!!.single()
        ok(manager.addProduct(1002, 1, listOf(232)))
        // Quantities add up: 2 of the first product plus 1 of the second gives 3.
        assertEquals(3, manager.getBasketProductCount().value)

        // Removing the first product leaves one line with quantity 1.
        val basket = ok(manager.removeProduct(first.basketProductId))
        assertEquals(1, manager.getBasketProductCount().value)
        assertEquals(listOf("Spaghetti Pomodoro" to listOf("Large")), basket.products!!.map { p -> p.name to p.choices.map { it.name } })
        assertEquals(15.5f, manager.basketSubTotal.value) // 12 + 3.5

        val tipped = ok(manager.setTip(2.0))
        // Tax on 15.5 at 8.875% is 1.375625, rounded to 1.38, so with the 2.0 tip the total is
        // 18.88.
        assertEquals(15.5 + 1.38 + 2.0, tipped.total!!, 0.001)
        // Validation returns the same total, so the tip survives validation.
        assertEquals(tipped.total!!, ok(manager.validateUserBasket()).total, 0.001)
        val order = ok(manager.submitOrder(SubmitSinglePaymentOrderBody("cash", "guest")))

        assertEquals(tipped.total, order.total)
        assertEquals(listOf("Spaghetti Pomodoro"), order.recentOrderProducts!!.map { it.name })
        // Submitting the order ends the active basket.
        assertFalse(manager.hasActiveBasket())
    }

    @Test
    fun unknownProductLeavesTheBasketAsItWas() = runBlocking {
        ok(manager.basketRequest(101, HandOffType.PICKUP, false))
        val before = ok(manager.addProduct(2001, 1, emptyList()))

        // OloStandIn rejects the unknown id with this message.
        val failure = manager.addProduct(9999, 1, emptyList()) as ApiResult.Failure.OloError

        assertEquals("Product 9999 is not on the menu", failure.message)
        // The failed add changes neither the manager's copy nor the server's basket, which
        // refreshBasket returns.
        assertEquals(before, manager.activeBasket.value)
        assertEquals(before, ok(manager.refreshBasket()))
    }

    @Test
    fun couponOnABasketThatFailsValidationIsTakenOff() = runBlocking {
        ok(manager.basketRequest(101, HandOffType.PICKUP, false))

        val basket = ok(manager.addBasketCoupon("SAVE10"))

        // The coupon is added, the basket then fails validation with number 210, and the basket
        // returned no longer carries the coupon.
        assertNull(basket.couponCode)
        assertEquals(210, (manager.basketValidationError.value as ApiResult.Failure.OloError).number)
    }

    @Test
    fun basketRestaurantFlowsAreFilledFromTheCreatedBasket() = runBlocking {
        ok(manager.basketRequest(101, HandOffType.PICKUP, false))

        val today = java.time.LocalDate.now()
        // Today's calendar has one range, which opens at 11:00.
        assertEquals(listOf(today.atTime(11, 0)), manager.getBasketRestaurantCalendar().value!!.single().ranges.map { it.start })
        assertNotNull(manager.isBasketRestaurantOpenNow().value)
        assertEquals("Normerio Midtown", manager.basketRestaurantName.value)
        assertEquals("12 W 40th St", manager.basketRestaurantAddress.value!!.streetAddress)
    }

    @Test
    fun basketTimeOutsideTodaysHoursGetsTheEarliestAllowedTime() {
        val day = java.time.LocalDate.of(2026, 3, 2)
        val calendar = ApiResult.Success(listOf(RestaurantCalendar("business", listOf(CalendarRange(day.atTime(11, 0), day.atTime(22, 0), "Mon")))))
        val basket = ApiResult.Success(Basket("b-1", 101, emptyList(), timeWanted = "20260302 09:30"))
        // The basket wants 09:30 on a day whose hours run from 11:00 to 22:00; the last argument
        // is the current time.
        fun adjust(userSet: Boolean, hour: Int) = BasketManagerLogic.determineBasketTimeAdjustment(basket, calendar, userSet, day.atTime(hour, 0))

        // At 08:00, with a time the user set, the expected result moves the basket to 11:00. At
        // 12:00, 09:30 has already passed and the expected result is as soon as possible.
        assertEquals(BasketTimeAdjustment.SetTime("b-1", day.atTime(11, 0)), adjust(true, 8))
        assertEquals(BasketTimeAdjustment.Asap("b-1"), adjust(true, 12))
        val inHours = ApiResult.Success(basket.data.copy(timeWanted = "20260302 18:00"))
        // 18:00 lies within the hours and after 12:00, so the basket is kept as it is.
        assertEquals(BasketTimeAdjustment.Keep(inHours), BasketManagerLogic.determineBasketTimeAdjustment(inHours, calendar, true, day.atTime(12, 0)))
    }

    @Test
    fun qualifyingRewardIsAppliedAndTakenOffWhenTheBasketFailsValidation() = runBlocking {
        // The user's authToken is fetched straight from the API, outside the manager.
        val user = api.retrieveSSOLinkedOloUser(PostSSOLinkedOloUserBody("auth0", "token-1", null, null, null, null)).body()!!.authToken
        ok(manager.basketRequest(101, HandOffType.PICKUP, false))
        ok(manager.addProduct(2001, 1, emptyList()))
        val reward = ok(manager.getQualifyingRewards(user)).single()

        // With only product 2001 in the basket the reward does not stay applied: the result has no
        // appliedRewardId, and validation reports number 214.
        assertNull(ok(manager.applyQualifyingReward(reward.membershipId, reward.reference)).appliedRewardId)
        assertEquals(214, (manager.basketValidationError.value as ApiResult.Failure.OloError).number)

        val subtotal = ok(manager.addProduct(1001, 2, listOf(212, 221))).subtotal!!
        val applied = ok(manager.applyQualifyingReward(reward.membershipId, reward.reference))
        assertNotNull(applied.appliedRewardId)
        // 50.75 − 5 = 45.75, and 45.75 × 0.08875 = 4.06, the tax added in the next check.
        assertEquals(50.75, subtotal, 0.001)
        assertEquals(50.75 - 5 + 4.06, applied.total!!, 0.001) // $5 off, then 8.875% tax
        // The reward is now listed as applied.
        assertEquals(listOf(true), ok(manager.getQualifyingRewards(user)).map { it.applied })
    }
}
