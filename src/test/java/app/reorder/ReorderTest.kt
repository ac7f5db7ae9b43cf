/*
 * Robolectric tests of the reorder flow. A real BasketManagerImpl wired to an OloStandIn's api
 * client turns a recent order or a favorite into a reorder request, and the reorder helpers then
 * show dialogs or act at once, reporting to a ReorderCallbackHandler. Each callback only appends a
 * line to events, so tests assert the exact order of callbacks as well as the resulting bag. start
 * brings up Koin, a bare activity to host dialogs and the auth token; stop undoes it after each
 * test. Helpers fill a basket, place and read back an order, and press dialog buttons.
 */
package app.reorder

import com.normerio.services.releaseComposeDispatcher
import android.app.Application
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import com.auth0.android.result.UserProfile
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.UserCredentials
import com.normerio.infrastructure.coroutine.ApplicationScope
import com.normerio.infrastructure.coroutine.DispatcherProviderImpl
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.manager.BasketManagerImpl
import com.normerio.network.bodyhelpers.CreateUserFavoriteRequestBody
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.repo.BasketRepo
import com.normerio.repo.MenuRepo
import com.normerio.repo.OloAuthorizationRepo
import com.normerio.services.OloAuthorizationServiceImpl
import com.normerio.services.basket.ReorderUserRequest
import com.normerio.services.apiClient
import kotlinx.coroutines.flow.MutableStateFlow
import com.normerio.infrastructure.NetworkMonitorService
import com.normerio.services.FirebaseServiceImpl
import com.normerio.services.RestaurantServiceImpl
import com.normerio.repo.RestaurantRepo
import com.normerio.stubs.OloStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReorderTest {
    /**
     * Each test gets a fresh OloStandIn, and stop closes it.
     */
    private val standIn = OloStandIn()
    private val dispatchers = DispatcherProviderImpl()
    private val api = standIn.apiClient()
    private val oloAuthorization = OloAuthorizationServiceImpl(OloAuthorizationRepo(api))
    /**
     * Wired by hand from the api client, with a network monitor whose flow always holds true.
     */
    private val manager = BasketManagerImpl(BasketRepo(api, dispatchers, NormerioSharedPrefs), NormerioSharedPrefs, ApplicationScope(dispatchers), oloAuthorization,
        RestaurantServiceImpl(RestaurantRepo(api), FirebaseServiceImpl(object : NetworkMonitorService {
            override fun isNetworkConnected() = MutableStateFlow(true)
        })))
    /**
     * One line per callback, such as "list false [A, B]" for the list callback on a non-favorite
     * with products A and B.
     */
    private val events = mutableListOf<String>()
    /**
     * categoriesProvider gives null, and the third argument of onAction and onCta is not recorded.
     */
    private val handler = ReorderCallbackHandler(
        onMultipleItems = { events += "multiple $it" },
        onListProducts = { favorite, products -> events += "list $favorite ${products.map { it.name }}" },
        onAction = { category, action, _ -> events += "action $category/$action" },
        onCta = { category, method, _ -> events += "cta $category/$method" },
        onCancel = { events += "cancel" },
        onHome = { events += "home" },
        categoriesProvider = { null },
        onOldBasket = { old, _ -> events += "old ${old.products!!.map { it.name }}" },
    )
    private lateinit var activity: Activity
    private lateinit var authToken: String

    @Before
    fun start() = runBlocking {
        // Started before the activity is built and stopped in stop, so each test has its own
        // container.
        startKoin { androidContext(RuntimeEnvironment.getApplication()) }
        // A bare Activity is enough to host the AlertDialogs the helpers show.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val profile = UserProfile("u1", null, null, null, null, true, null, null, null, null, null, null, null)
        // The token from authorize, needed to submit orders and to read orders and favorites.
        authToken = (oloAuthorization.authorize(UserCredentials("access-1", profile)) as ApiResult.Success).data
    }

    @After
    fun stop() {
        releaseComposeDispatcher()
        stopKoin()
        standIn.close()
    }

    /** Fills the active basket at 101 with the products given as (product id, option ids). */
    private fun bag(vararg lines: Pair<Long, List<Long>>) = runBlocking {
        // Opens a pickup basket at 101 before any product is added.
        manager.basketRequest(101, HandOffType.PICKUP, true)
        lines.forEach { (product, options) -> manager.addProduct(product, 1, options) }
    }

    /**
     * Places one order of two products and returns it as the only recent order; single throws if
     * there are none or several.
     */
    private fun placedOrder() = runBlocking {
        bag(1001L to listOf(211L), 1002L to listOf(232L))
        manager.validateUserBasket()
        manager.submitOrder(SubmitSinglePaymentOrderBody("cash", "user", authToken))
        (MenuRepo(api).getRecentOrders(authToken) as ApiResult.Success).data.single()
    }

    /**
     * Presses a button on the latest dialog, then drains the main looper so the click's work runs
     * before the assertions.
     */
    private fun click(button: Int) {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Null when there is no active basket.
     */
    private fun bagNames() = manager.activeBasket.value?.products?.map { it.name }

    @Test
    fun recentOrderWithNoBagLandsInANewBagAfterConfirming() {
        val order = placedOrder()
        // With no bag open, the request needs no answer from the user.
        val request = runBlocking { manager.basketRequest(order) } as ReorderUserRequest.NotRequired

        onReorderNotRequired(ReorderEntryPoint.HOME, request, activity, handler)
        click(DialogInterface.BUTTON_POSITIVE)

        // Confirming fills a new bag with both products of the order.
        assertEquals(listOf("Fettuccine Alfredo", "Spaghetti Pomodoro"), bagNames())
        assertEquals(2, manager.getBasketProductCount().value)
        // multiple is true with two products, and false in the tests below where only one product
        // goes in.
        assertEquals(
            listOf("list false [Fettuccine Alfredo, Spaghetti Pomodoro]", "multiple true", "action add confirmation/Add to bag"),
            events,
        )
    }

    @Test
    fun recentOrderOverABagIsCancelledOrReplacesIt() {
        val order = placedOrder()
        // An open bag turns the same order into a request that needs the user's answer.
        bag(2001L to emptyList())
        val request = runBlocking { manager.basketRequest(order) } as ReorderUserRequest.UserResponseRequired

        showUnavailableDialog(ReorderEntryPoint.HOME, request, activity, true, handler)
        // Neutral cancels: the bag keeps its Lemonade, and the cancel action, its call to action
        // and cancel are reported.
        click(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(listOf("Lemonade"), bagNames())
        assertEquals(listOf("action replace cart/Cancel", "cta replace cart/cta", "cancel"), events)

        // The log is cleared so the second dialog's callbacks are asserted alone; the same request
        // is reused.
        events.clear()
        showUnavailableDialog(ReorderEntryPoint.HOME, request, activity, true, handler)
        // Positive replaces the bag, and the old bag's products are reported through onOldBasket.
        click(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("Fettuccine Alfredo", "Spaghetti Pomodoro"), bagNames())
        assertEquals(
            listOf("action replace cart/Replace bag", "multiple true", "old [Lemonade]", "list false [Fettuccine Alfredo, Spaghetti Pomodoro]"),
            events,
        )
    }

    @Test
    fun recentOrderWithAnUnavailableItemOverABagListsItAndAddsTheRest() {
        val order = placedOrder()
        bag(2001L to emptyList())
        // Marked before the request is built, so the request carries the unavailable product.
        standIn.unavailableProducts += 1002L
        val request = runBlocking { manager.basketRequest(order) } as ReorderUserRequest.UserResponseRequired

        showUnavailableDialog(ReorderEntryPoint.HOME, request, activity, true, handler)
        // The dialog's message ends with the unavailable product as a bullet.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestDialog() as AlertDialog).message.endsWith("unavailable:\n• Spaghetti Pomodoro"))
        click(DialogInterface.BUTTON_POSITIVE)

        // Only the available product is added.
        assertEquals(listOf("Fettuccine Alfredo"), bagNames())
        assertEquals(
            listOf("multiple false", "list false [Fettuccine Alfredo]", "old [Lemonade]", "action some items unavailable/Add to bag"),
            events,
        )
    }

    @Test
    fun favoriteFromHomeReplacesTheBagWithoutADialog() = runBlocking {
        bag(1002L to listOf(231L))
        // The favorite is made from the active basket's id; that basket is then dumped.
        api.createUserFavorite(authToken, CreateUserFavoriteRequestBody(manager.activeBasket.value!!.id!!, "Friday", false))
        val favorite = (MenuRepo(api).getUserFavorites(authToken) as ApiResult.Success).data.single()
        manager.dumpBasket()
        // A different bag is open when the favorite is reordered.
        bag(2001L to emptyList())

        // A favorite gives a NotRequired request even over an open bag.
        val request = manager.basketRequest(favorite) as ReorderUserRequest.NotRequired
        onReorderNotRequired(ReorderEntryPoint.HOME, request, activity, handler)

        assertEquals(listOf("Spaghetti Pomodoro"), bagNames())
        assertEquals(listOf("multiple false", "list true [Spaghetti Pomodoro]"), events)
        // No dialog was shown: the favorite replaced the bag at once.
        assertTrue(ShadowAlertDialog.getLatestDialog() == null)
    }

    @Test
    fun addToBagWithNoEventDoesNothingFromAnyEntryPoint() {
        // Every entry point is tried, with all parameters other than handler left at their
        // defaults.
        ReorderEntryPoint.values().forEach { handleReorderAction(it, ReorderAction.AddToBag("Add to bag"), handler = handler) }
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun orderTheBackEndCannotReorderIsUnavailable() {
        // Copying the order with an id that is not among the user's orders makes the request
        // Unavailable.
        val order = placedOrder().copy(oloID = "order-of-someone-else")
        val request = runBlocking { manager.basketRequest(order) }

        onReorderUnavailable(ReorderEntryPoint.HOME, request as ReorderUserRequest.Unavailable, activity, handler)
        // Positive on the unavailable dialog cancels, goes home and reports View menu.
        click(DialogInterface.BUTTON_POSITIVE)

        assertEquals(listOf("cancel", "home", "action unavailable items/View menu"), events)
    }
}
