/*
 * Exercises the home screen and the screens it opens, with MainActivity started against `olo`, a
 * loyalty server tied to `olo` and `tenant`, and Koin's global context. Member tests first call
 * seedMember, which registers a network monitor that reports connected, signs up through the web
 * sign-up in a separate activity that it then destroys, claims visits and places an order; only
 * after that does launch() build the MainActivity under test. endTheApp sits between those two
 * steps when a test needs a restart in which only the stored sign-in remains. Views are polled
 * with idleUntil, and `stop` releases the Compose dispatcher and shuts down both servers.
 */
package com.normerio.ui.home

import com.normerio.services.releaseComposeDispatcher
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.checkout.ProductCardBinding
import androidx.fragment.app.DialogFragment
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.MutableLiveData
import app.cardlist.CardList
import com.normerio.domain.model.HomeCard
import contentcards.ContentCardItem
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.normerio.MainActivity
import com.normerio.R
import com.normerio.domain.model.HandOffType
import com.normerio.infrastructure.NetworkMonitorService
import com.normerio.manager.BasketManager
import com.normerio.network.bodyhelpers.ClaimVisitBody
import com.normerio.network.bodyhelpers.CreateUserFavoriteRequestBody
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.services.LoyaltyService
import com.normerio.services.OloAuthorizationService
import com.normerio.services.idleUntil
import com.normerio.services.radar.RadarService
import com.normerio.stubs.LoyaltyStandIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.normerio.services.NormerioUserAuthService
import com.normerio.MainViewModel
import com.normerio.services.LoyaltyCallState
import com.normerio.services.browse
import com.normerio.services.installBrowser
import com.normerio.services.MenuService
import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.reservation.Reservation
import com.normerio.manager.OpenTableManager
import com.normerio.manager.ReservationManager
import java.time.LocalDate
import com.normerio.services.apiClient
import com.normerio.stubs.SignInStandIn
import org.robolectric.RuntimeEnvironment
import com.normerio.services.serveTheApp
import com.normerio.stubs.OloStandIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home screen as MainActivity starts on it, against the ordering and loyalty stand-ins. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Constructed here but only started inside signUp, so tests that never sign up leave it
     * unstarted.
     */
    private val tenant = SignInStandIn(app.getString(R.string.auth0_client_id))
    /**
     * The loyalty server is built against `olo` and `tenant`; its instance is not kept.
     */
    private val olo = OloStandIn().also { LoyaltyStandIn(it, tenant) }
    /**
     * Read from the global context when the test instance is built, after `app` above has been
     * obtained.
     */
    private val koin = GlobalContext.get()

    /**
     * Runs after the property initialisers declared above it, so `olo` exists by the time it is
     * served.
     */
    init {
        olo.serveTheApp()
    }

    @After
    fun stop() {
        releaseComposeDispatcher()
        olo.close()
        tenant.shutdown()
    }

    /** A new user signs up on the app's web sign-up, which makes the account a rewards member; that MainActivity then ends. */
    private fun signUp() {
        // Same port parsing as elsewhere: the text after the first ':' of the domain resource,
        // converted with toInt.
        tenant.start(app.getString(R.string.auth0_domain).substringAfter(':').toInt())
        installBrowser()
        // An activity used only to carry the sign-up: the web sign-up starts with no-op callbacks,
        // and browse submits the form fields as name/value pairs.
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().apply {
            koin.get<MainViewModel>().launchSignUpOnWebView({}, { _, _ -> })
            get().browse("username" to "ann@example.com", "password" to "s3cret", "name" to "Ann")
            // A successful loyalty history shows that the new account is a rewards member; after
            // that the activity is finished and taken through pause, stop and destroy, so the next
            // launch() starts a fresh one.
            idleUntil { koin.get<LoyaltyService>().loyaltyHistoryFlow().value is LoyaltyCallState.Success }
            get().finish(); pause().stop().destroy()
        }
    }

    /**
     * Each call builds a new activity and runs the main looper's pending work once.
     */
    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * False both when the view is absent and when it or one of its ancestors is not visible.
     */
    private fun MainActivity.shown(id: Int) = findViewById<View>(id)?.isShown == true

    /** A signed-in rewards member with three visits and one order in progress, placed with [handoff]; returns the ordering token the sign-in obtained. */
    private fun seedMember(handoff: HandOffType): String {
        // Registered before sign-up so the app sees a connected network during the whole seeding.
        loadKoinModules(module {
            single<NetworkMonitorService> { object : NetworkMonitorService { override fun isNetworkConnected() = MutableStateFlow(true) } }
        })
        signUp()
        return runBlocking {
            // The !! throws if the sign-up did not leave an ordering token.
            val token = koin.get<OloAuthorizationService>().authToken.value!!
            val loyalty = koin.get<LoyaltyService>()
            // Three claims with check numbers 101 to 103; the rewards test later expects "3
            // visits" and a row naming Check 101.
            listOf("101", "102", "103").forEach { loyalty.claimVisit(ClaimVisitBody("1", "7", it, "2026-12-01")) }
            // Refreshes the history after the claims, so the points reflect them.
            loyalty.fetchLoyaltyHistory()
            val basket = koin.get<BasketManager>()
            // Opens a basket with the requested hand-off, adds one product with one option,
            // validates it and submits it with the member's token, leaving one order in progress.
            basket.basketRequest(101, handoff, true)
            basket.addProduct(1001, 1, listOf(211))
            basket.validateUserBasket()
            basket.submitOrder(SubmitSinglePaymentOrderBody("cash", "user", token))
            token
        }
    }

    private fun MainActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    private fun MainActivity.destination() = Navigation.findNavController(this, R.id.nav_engine_fragment).currentDestination!!.id

    /**
     * Idles after the click so navigation and fragment transactions have run before anything is
     * asserted.
     */
    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The app ends and starts again: its sign-in and ordering token in memory go, the stored sign-in stays. */
    private fun endTheApp() {
        // A snapshot of the stored sign-in entries, taken before signOut clears them.
        val stored = app.getSharedPreferences("com.auth0.authentication.storage", Context.MODE_PRIVATE)
        val kept = stored.all
        koin.get<NormerioUserAuthService>().signOut()
        // Writes the snapshot back: Long values with putLong and every other value as a String, so
        // a value of any other type would throw ClassCastException. commit() writes synchronously
        // before the next launch reads the file.
        stored.edit().apply { kept.forEach { (key, value) -> if (value is Long) putLong(key, value) else putString(key, value as String) } }.commit()
    }

    @Test
    fun aMemberStartingWithAStoredSignInSeesPointsTheOrderInProgressOrderAgainAndStartsAnOrder() {
        seedMember(HandOffType.PICKUP)
        endTheApp()
        // Only the restored preferences carry the sign-in into this launch.
        val activity = launch()

        idleUntil { activity.shown(R.id.loyalty_points) }
        idleUntil { activity.requireViewById<RecyclerView>(R.id.current_orders_and_reservation).adapter?.itemCount == 1 }
        idleUntil { activity.findViewById<TextView>(R.id.order_place)?.isShown == true }
        idleUntil { activity.shown(R.id.reorder_cards) }
        assertEquals(activity.getString(R.string.reorder_recent_header), activity.text(R.id.reorder_header))
        // The expected text is built from the service's own remaining points, not from a fixed
        // number.
        val toGo = koin.get<LoyaltyService>().pointsUntilUserReward().value
        assertEquals("$toGo points to your next reward", activity.requireViewById<TextView>(R.id.content_view).text)
        val startOrder = activity.requireViewById<Button>(R.id.start_order)
        assertEquals(activity.getString(R.string.start_order), startOrder.text)

        // Start order leads to the locations tab.
        startOrder.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.bottom_locations, Navigation.findNavController(activity, R.id.nav_engine_fragment).currentDestination!!.id)
    }

    @Test
    fun aLaterVisitShowsThePointsCardFilledAsTheFirstDid() {
        seedMember(HandOffType.PICKUP)
        // No endTheApp here, so the in-memory sign-in from seedMember carries over.
        val later = launch()
        idleUntil { later.shown(R.id.loyalty_points) }
        // Advances the looper clock by three seconds so delayed work also runs before the card is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("$25.00 in rewards waiting for you", later.text(R.id.text_reward_message))

        val tabs = later.requireViewById<BottomNavigationView>(R.id.bottom_nav_view)
        // Leaving for the locations tab and coming back rebuilds home, and the points card must
        // show the same values again.
        tabs.selectedItemId = R.id.bottom_locations
        shadowOf(Looper.getMainLooper()).idle()
        tabs.selectedItemId = R.id.bottom_recent
        idleUntil { later.shown(R.id.loyalty_points) }
        assertEquals("$25.00", later.text(R.id.reward_value_icon_d_r))
        assertEquals("50 points to your next reward", later.text(R.id.content_view))
        assertEquals("50 points", later.text(R.id.text_progress))
        assertEquals("$25.00 in rewards waiting for you", later.text(R.id.text_reward_message))
    }

    @Test
    fun aTwoProductFavoriteReordersIntoTheBagAndViewAllOpensTheFavorites() {
        val token = seedMember(HandOffType.PICKUP)
        val basket = koin.get<BasketManager>()
        runBlocking {
            // Two favorites, "Drinks" and "Usual", each saved from a fresh two-product basket
            // through the API with the member's token; clearing the basket after each one leaves
            // the app with no active basket before launch.
            listOf("Drinks", "Usual").forEach { name ->
                basket.basketRequest(101, HandOffType.PICKUP, true)
                basket.addProduct(2001, 1, emptyList())
                basket.addProduct(1001, 1, listOf(211))
                olo.apiClient().createUserFavorite(token, CreateUserFavoriteRequestBody(basket.activeBasket.value!!.id!!, name, false))
                basket.clearCurrentBasket()
            }
        }
        val activity = launch()
        val cards = { activity.requireViewById<RecyclerView>(R.id.reorder_cards) }
        // With favorites saved, the reorder row shows the favorites header instead of the
        // recent-order header.
        idleUntil { activity.shown(R.id.reorder_cards) && cards().adapter?.itemCount == 2 }
        assertEquals(activity.getString(R.string.reorder_favorites_header), activity.text(R.id.reorder_header))
        // Each card names its favorite.
        assertEquals(setOf("Drinks", "Usual"), (0..1).map { cards().getChildAt(it).requireViewById<TextView>(R.id.reorder_subtitle).text.toString() }.toSet())

        // The first card's right icon reorders its favorite: the bag ends up with both products,
        // and the app moves to the bag.
        click(cards().getChildAt(0).requireViewById(R.id.reorder_right_icon))
        idleUntil { basket.activeBasket.value?.products?.size == 2 }
        idleUntil { activity.destination() == R.id.bagFragment }

        // Back returns to home, where View all opens the favorites bottom sheet.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.shown(R.id.reorder_view_all) }
        click(activity.requireViewById(R.id.reorder_view_all))
        idleUntil { activity.supportFragmentManager.findFragmentByTag("FAVORITES_BOTTOM_SHEET") != null }
        // Closing the sheet leaves the user on home.
        (activity.supportFragmentManager.findFragmentByTag("FAVORITES_BOTTOM_SHEET") as DialogFragment).dialog!!.cancel()
        // Cancelling the sheet's dialog removes its fragment, and the poll waits for that before
        // checking the destination.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("FAVORITES_BOTTOM_SHEET") == null }
        assertEquals(R.id.bottom_recent, activity.destination())
    }

    @Test
    fun youHaveRewardsOpensTheRewardsScreenListingTheClaimedVisits() {
        seedMember(HandOffType.PICKUP)
        val activity = launch()
        idleUntil { activity.shown(R.id.you_have_rewards_d_r_cta) }

        click(activity.requireViewById(R.id.you_have_rewards_d_r_cta))
        // Checked right after click(), since the navigation has already run during its idle().
        assertEquals(R.id.rewardsFragment, activity.destination())
        val list = { activity.requireViewById<RecyclerView>(R.id.rewards_activity) }
        // Before the history is expanded, the list shows two rows, the first of them worth $25.00.
        idleUntil { list().childCount == 2 }
        assertEquals("$25.00", list().getChildAt(0).requireViewById<TextView>(R.id.reward_value_icon_d_r).text.toString())
        assertEquals("3 visits", activity.text(R.id.subtitle_text))

        // Expanding the history grows the adapter to five items; the one at position 2 is the
        // first claim from seedMember, worth 50 points.
        click(activity.requireViewById(R.id.click_area))
        idleUntil { list().adapter!!.itemCount == 5 }
        val event = { list().findViewHolderForAdapterPosition(2)?.itemView }
        idleUntil { event() != null }
        assertEquals("2026-12-01 · 7 · Check 101", event()!!.requireViewById<TextView>(R.id.event_detail).text.toString())
        assertEquals("50 points", event()!!.requireViewById<TextView>(R.id.event_points).text.toString())
    }

    @Test
    fun aFeaturedProductOfTheBagsRestaurantOpensItsScreen() {
        // Opens a basket and loads restaurant 101's menu before launch, without signing in, so
        // home can feature that restaurant's products.
        runBlocking {
            koin.get<BasketManager>().basketRequest(101, HandOffType.PICKUP, false)
            koin.get<MenuService>().getMenu(101)
        }
        val activity = launch()
        val products = { activity.requireViewById<RecyclerView>(R.id.products_list) }
        idleUntil { products().adapter!!.itemCount == 2 && products().childCount > 0 }
        // The !! throws if the first row was not inflated through data binding as a product card.
        val card = DataBindingUtil.getBinding<ProductCardBinding>(products().getChildAt(0))!!
        assertEquals("Lemonade", card.nameText.text.toString())
        idleUntil { card.imageView.drawable != null } // its image from the stand-in

        // A click on the product card opens the product details screen.
        click(products().getChildAt(0))
        idleUntil { activity.destination() == R.id.productDetailsFragment }
    }

    @Test
    fun signedOutLearnMoreAndTheTermsOpenTheirPages() {
        // Signed out, Learn more and the terms link both open the general web view, with back
        // returning home between the two.
        val activity = launch()
        idleUntil { activity.shown(R.id.learn_more) }
        click(activity.requireViewById(R.id.learn_more))
        assertEquals(R.id.generalWebViewFragment, activity.destination())

        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.shown(R.id.view_terms) }
        click(activity.requireViewById(R.id.view_terms))
        assertEquals(R.id.generalWebViewFragment, activity.destination())
    }

    @Test
    fun aJoinedWaitlistEntryAndABookingAreListedAndOpenTheirDetails() {
        val restaurant = CompactRestaurant(5, "1 Main St", null, null, null, "Springfield", "IL", "62701", "555", null, "1-7", "Downtown", true, true, false, false, true, 7, -5.0, null)
        runBlocking {
            // Joins a waitlist entry first, then books a reservation through the booking manager
            // for a late time today in the bar area, so home lists two rows.
            koin.get<ReservationManager>().joinWaitlist(
                Reservation(conceptId = "1", unitId = "7", firstName = "Ann", lastName = "Lee", partySize = "4", mobileNumber = "5555550123", reservationDate = LocalDate.now().toString())
            )
            koin.get<OpenTableManager>().run {
                startReservationFlow(restaurant, "6")
                fetchAvailableTimes()
                updateReservation(stagingReservation.value.copy(firstName = "Ann", lastName = "Lee", reservationDate = "${LocalDate.now()}T23:30", area = "bar"))
                bookReservation()
            }
        }
        val activity = launch()
        val rows = { activity.requireViewById<RecyclerView>(R.id.current_orders_and_reservation) }
        // Scrolls first so the row's view holder is bound; it stays null until the list has laid
        // that position out.
        val row = { position: Int -> rows().scrollToPosition(position); rows().findViewHolderForAdapterPosition(position)?.itemView }
        idleUntil { rows().adapter?.itemCount == 2 && row(0) != null }
        assertEquals("Downtown", row(0)!!.requireViewById<TextView>(R.id.order_place).text.toString())

        // The first row opens the reservation summary, and after back the second row opens the
        // reservation details.
        click(row(0)!!)
        assertEquals(R.id.reservationSummaryFragment, activity.destination())
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.destination() == R.id.bottom_recent && row(1) != null }
        click(row(1)!!)
        assertEquals(R.id.reservationDetailsFragment, activity.destination())
    }

    @Test
    fun signedOutTheRewardsLinkShowsTheSignInForm() {
        // A rewards deep link opened while signed out shows the rewards sign-in form and not the
        // rewards list.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("carrabbas://rewards"))).setup().get()
        idleUntil { activity.shown(R.id.rewards_sign_in) }
        assertEquals(false, activity.shown(R.id.rewards_activity))
    }

    @Test
    fun enteringTheRestaurantsGeofenceShowsTheCurbsideCheckInWhichOpensTheOrdersStatus() {
        // A curbside order, so home can offer a check-in once the user is near the restaurant.
        seedMember(HandOffType.CURBSIDE)
        val activity = launch()
        val checkIn = { activity.findViewById<Button>(R.id.check_in) }
        idleUntil { activity.findViewById<TextView>(R.id.order_place)?.isShown == true }
        // The check-in button exists but stays hidden until a geofence entry is reported.
        assertEquals(false, checkIn()!!.isShown)

        koin.get<RadarService>().enteredGeofence(true)
        // Shown within the carousel's kept height, not squeezed to nothing.
        idleUntil { checkIn()!!.isShown && checkIn()!!.height > 0 }

        // Check-in opens the order's summary, whose orderRef argument must be the one order `olo`
        // has recorded; single() throws unless exactly one order exists.
        click(checkIn()!!)
        idleUntil { activity.destination() == R.id.summaryFragment }
        val status = activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        assertEquals(olo.placedOrders.keys.single(), status.requireArguments().getString("orderRef"))
    }

    @Test
    fun aSignedOutUserIsAskedToSignInAndSeesNoPoints() {
        val activity = launch()

        // Signed out, home shows the rewards invitation and the start-order button but no points.
        idleUntil { activity.shown(R.id.dining_rewards) }
        assertEquals(false, activity.shown(R.id.loyalty_points))
        assertEquals(true, activity.shown(R.id.start_order))
    }

    @Test
    fun aPauseWithoutAStopKeepsTheClockRefreshingTheOrderCallToAction() {
        val screen = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment of the current destination, which is home right after launch.
        val home = screen.get().supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        // Home loading with no recent orders: the flags under which the clock is followed.
        @Suppress("UNCHECKED_CAST")
        (home.getViewModel<HomeViewModel>().getReorderFlags() as MutableLiveData<Pair<Boolean, Boolean>>).value = true to true
        // Advances the clock by 100 ms so the work that the flags trigger has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The set of receivers registered for the per-minute time tick.
        fun clockReceivers() = shadowOf(app).registeredReceivers.filter { it.intentFilter.hasAction(Intent.ACTION_TIME_TICK) }.map { it.broadcastReceiver }.toSet()
        val followed = clockReceivers()

        // pause() followed by resume() without stop() must leave the same receivers registered.
        screen.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(followed, clockReceivers())
    }

    @Test
    fun homeViewsLeftForAnotherScreenAreNotUpdatedOnceHomeIsBack() {
        val activity = launch()
        idleUntil { activity.shown(R.id.learn_more) }
        // Keeps the button and its label from the first home view, before home is left for another
        // screen.
        val oldStart = activity.requireViewById<Button>(R.id.start_order)
        val before = oldStart.text.toString()
        click(activity.requireViewById(R.id.learn_more))
        // A product added while home is away changes what the start-order button will say.
        runBlocking { koin.get<BasketManager>().run { basketRequest(101, HandOffType.PICKUP, false); addProduct(1001, 1, listOf(211)) } }

        activity.onBackPressedDispatcher.onBackPressed()
        // The button shown on return carries new text while the kept view still has the old one,
        // so only the rebuilt views are updated.
        idleUntil { activity.shown(R.id.start_order) && activity.text(R.id.start_order) != before }
        assertEquals(before, oldStart.text.toString())
    }

    @Test
    fun contentCardsTakeTheHeightOfTheTallestCardOfANewList() {
        val activity = launch()
        val view = activity.requireViewById<ComposeView>(R.id.compose_view)
        fun card(id: String, description: String?) = ContentCardItem(HomeCard(id, description, null, null, "Card $id", null), {}, {})
        // Compose state, so assigning a new list below recomposes the card list.
        var cards by mutableStateOf(listOf(card("1", null)))
        view.setContent { CardList(cards) }
        idleUntil { view.height > 0 }
        val short = view.height

        // A single card whose description runs over four lines must make the view taller than the
        // first list did.
        cards = listOf(card("2", "A longer card\nover\nfour\nlines"))
        idleUntil { view.height > short }
    }
}
