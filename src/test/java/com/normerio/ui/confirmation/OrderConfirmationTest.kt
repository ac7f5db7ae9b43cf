/*
 * Checks the order confirmation screen after an order is placed through the basket manager,
 * together with the plain logic that picks the tracker stage and its animation frames. `olo` is
 * served in init, before any activity is built; the activity controller is lazy, so the
 * stage-logic test never builds one. `stop` releases the Compose dispatcher and closes `olo` after
 * each test.
 */
package com.normerio.ui.confirmation

import com.normerio.services.releaseComposeDispatcher
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.Navigation
import app.checkout.FragmentPaymentConfirmationBinding
import com.normerio.MainActivity
import com.normerio.R
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.RecentOrder
import com.normerio.infrastructure.OrderTrackerAnimationManager
import com.normerio.infrastructure.OrderTrackerAnimationManager.Stage
import com.normerio.manager.BasketManager
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.services.idleUntil
import com.normerio.ui.home.HomeFragmentDirections
import com.normerio.services.serveTheApp
import com.normerio.stubs.OloStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import viewmodel.OrderConfirmationViewModel.Companion.stageOf
import viewmodel.TimeChangeReceiver
import java.time.LocalDateTime

/** The order confirmation, reached from the start after an order is placed with the stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderConfirmationTest {
    private val olo = OloStandIn()

    init {
        olo.serveTheApp()
    }

    @After
    fun stop() {
        releaseComposeDispatcher()
        olo.close()
    }

    /**
     * Lazy, so start(), pause() and resume() all act on the same controller, created at first use.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)) }

    private fun start(): MainActivity = controller.setup().get()

    private fun openConfirmation(activity: MainActivity, orderRef: String) =
        Navigation.findNavController(activity, R.id.nav_engine_fragment)
            .navigate(R.id.summaryFragment, bundleOf("orderRef" to orderRef, "fromCheckout" to true))

    @Test
    fun aPlacedOrderShowsItsProductsRestaurantAndTrackerFromTheStart() {
        val activity = start()
        val basket = GlobalContext.get().get<BasketManager>()
        // The cast throws ClassCastException unless the submit returned ApiResult.Success; its
        // data is the placed order whose id and vendor name are checked below.
        val order = runBlocking {
            basket.basketRequest(101, HandOffType.PICKUP, false)
            basket.addProduct(1001, 1, listOf(212))
            basket.validateUserBasket()
            (basket.submitOrder(SubmitSinglePaymentOrderBody("creditcard", "guest", token = "pm_1")) as ApiResult.Success).data
        }
        // oloID!! throws if the placed order came back without an id.
        Navigation.findNavController(activity, R.id.nav_engine_fragment)
            .navigate(HomeFragmentDirections.actionToOrderStatus(order.oloID!!, false, null, true))
        // Looks up the current destination's binding on every call; it is null until that
        // fragment's view is bound as the payment-confirmation layout.
        val screen = { activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager
            .primaryNavigationFragment?.view?.let { DataBindingUtil.getBinding<ViewDataBinding>(it) as? FragmentPaymentConfirmationBinding } }
        // One product row, matching the single product added to the basket.
        idleUntil { screen()?.orderProducts?.adapter?.itemCount == 1 }
        assertEquals(order.vendorName, screen()!!.orderDetails.restaurantName.text.toString())
        assertEquals(View.VISIBLE, screen()!!.trackerContainer.visibility)

        // The clock's receiver, let go while the screen is paused, is taken up again on its return,
        // also for a completed order, which is not fetched again then.
        val clockFollowed = { shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.any { it.broadcastReceiver is TimeChangeReceiver } }
        // Copies the loaded order with a Completed status; value!! needs the order to have loaded
        // already, which the poll above ensures.
        screen()!!.orderConfirmation!!.orderListLiveData.apply { value = value!!.copy(status = "Completed") }
        assertTrue(clockFollowed())
        // Pausing unregisters the time-change receiver, and resuming registers it again even
        // though the order is now complete.
        controller.pause()
        assertFalse(clockFollowed())
        controller.resume()
        assertTrue(clockFollowed())
    }

    @Test
    fun theTrackerStageFollowsTheStatusAndTheReadyTimeAndEachStagePlaysOnce() {
        // A fixed moment, so the stage checks do not depend on the test machine's clock.
        val now = LocalDateTime.of(2026, 5, 4, 12, 0)
        // Defaults to a pickup order in progress whose ready time is 30 minutes after now.
        fun order(mode: HandOffType = HandOffType.PICKUP, status: String = "In Progress", ready: LocalDateTime? = now.plusMinutes(30)) =
            RecentOrder("o1", "o1", 101, "Midtown", status, mode, now, ready, 10.0, 1.0, 0.0, null, 11.0, null, emptyList(), null)
        // Delivery orders and canceled orders get no stage at all.
        assertNull(stageOf(order(mode = HandOffType.DELIVERY), now))
        assertNull(stageOf(order(status = "Canceled"), now))
        assertEquals(Stage.COMPLETE, stageOf(order(status = "Completed"), now))
        // A ready time equal to now already counts as complete, the same as a Completed status.
        assertEquals(Stage.COMPLETE, stageOf(order(ready = now), now))
        // With 10 minutes left the stage is PREP; with 11 minutes, or no ready time at all, it is
        // still RECEIVED.
        assertEquals(Stage.PREP, stageOf(order(ready = now.plusMinutes(10)), now))
        assertEquals(Stage.RECEIVED, stageOf(order(ready = now.plusMinutes(11)), now))
        assertEquals(Stage.RECEIVED, stageOf(order(ready = null), now))

        // A stage plays from the last one played; one reached already shows at once; another order starts over.
        val manager = OrderTrackerAnimationManager
        // A first stage for order "a" plays frames 0 to 30 with animation.
        assertEquals(Triple(0, 30, true), manager.framesFor("a", Stage.RECEIVED).let { Triple(it.startFrame, it.endFrame, it.requiresAnimation) })
        manager.markAnimated(Stage.RECEIVED)
        // Once RECEIVED is marked played, COMPLETE starts at frame 30, where RECEIVED ended, and
        // runs to 90.
        assertEquals(Triple(30, 90, true), manager.framesFor("a", Stage.COMPLETE).let { Triple(it.startFrame, it.endFrame, it.requiresAnimation) })
        // A stage that has already played for the same order needs no animation and is shown at
        // once.
        assertFalse(manager.framesFor("a", Stage.RECEIVED).requiresAnimation)
        // Another order id needs the animation again, and after that request isReceivedAnimated
        // reports false.
        assertTrue(manager.framesFor("b", Stage.RECEIVED).requiresAnimation)
        assertFalse(manager.isReceivedAnimated())
    }
}
