/*
 * Robolectric tests of the Locations tab in MainActivity, served by an OloStandIn with a
 * LoyaltyStandIn on it. openLocations starts the activity and runs the main looper. It then
 * selects the locations bottom-nav item and runs the looper again so the switch takes effect. Some
 * tests type into the search field, wait with idleUntil for predictions and restaurant rows, tap
 * them, and check the navigation destination and BasketManager's basket. Others drive
 * LocationViewModel from Koin directly. After each test, stop releases the Compose dispatcher and
 * then closes the server.
 */
package com.normerio.ui.locations

import com.normerio.services.releaseComposeDispatcher
import com.normerio.services.serveTheApp
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.normerio.MainActivity
import com.normerio.R
import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.LocationEntryPoint
import com.normerio.manager.BasketManager
import com.normerio.MainViewModel
import com.normerio.domain.model.HandOffType
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import kotlinx.coroutines.runBlocking
import com.normerio.services.idleUntil
import com.normerio.services.rows
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.stubs.OloStandIn
import navigation.NavigationCommand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Locations tab from the start, against the ordering and places stand-ins. */
@RunWith(RobolectricTestRunner::class)
class LocationsTest {
    /**
     * The LoyaltyStandIn is built on the same server, and the test keeps no reference to it.
     */
    private val olo = OloStandIn().also { LoyaltyStandIn(it) }
    /**
     * serveTheApp runs while the fields initialize, before any test method builds the activity.
     */
    private val app = RuntimeEnvironment.getApplication().also { olo.serveTheApp() }

    @After
    fun stop() {
        releaseComposeDispatcher()
        olo.close()
    }

    private fun openLocations(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The first idle completes startup work so the bottom navigation exists; the second
        // commits the move to Locations.
        shadowOf(Looper.getMainLooper()).idle()
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.bottom_locations
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The !! throws if the nav controller has no current destination yet.
     */
    private fun MainActivity.destination() = Navigation.findNavController(this, R.id.nav_engine_fragment).currentDestination!!.id
    private fun MainActivity.search(text: String) = requireViewById<TextInputEditText>(R.id.location_search_input).setText(text)
    private fun MainActivity.message() = requireViewById<TextView>(R.id.location_message)
    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()
    /** Searches "nj" and taps Hoboken's prediction. */
    private fun MainActivity.searchHoboken() {
        search("nj")
        val predictions = requireViewById<RecyclerView>(R.id.location_predictions)
        // "nj" must yield exactly two predictions; the row is then picked by its address text, so
        // the tap does not depend on their order.
        idleUntil { predictions.adapter?.itemCount == 2 }
        predictions.rows().first { it.text(R.id.prediction_address) == "Hoboken, NJ, USA" }.performClick()
    }

    @Test
    fun aPlaceTypedListsTheRestaurantsNearItAndOneStartsAnOrder() {
        val activity = openLocations()
        activity.searchHoboken()
        val list = activity.requireViewById<RecyclerView>(R.id.location_restaurants)
        // Exactly two restaurants are expected near the picked place.
        idleUntil { list.adapter?.itemCount == 2 }
        assertEquals("Hoboken, NJ, USA", activity.requireViewById<TextInputEditText>(R.id.location_search_input).text.toString())

        // The field's end icon turns from clearing the search to showing the list once the nearest restaurant is on the card.
        val field = activity.requireViewById<TextInputLayout>(R.id.location_search_layout)
        idleUntil { field.endIconContentDescription == activity.getString(R.string.end_icon_description_list) }
        // The end icon is found by Material's own view id, because TextInputLayout gives it no id
        // in the app's layout.
        activity.requireViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // isShown is true only when the list and all its ancestors are visible.
        assertTrue(list.isShown)
        val rows = list.rows()
        assertEquals(listOf("Normerio Hoboken", "Normerio Midtown"), rows.map { it.text(R.id.restaurant_name) })
        // The distance must read like "0.4 mi"; the actual text is the failure message.
        assertTrue(rows[0].text(R.id.restaurant_distance), rows[0].text(R.id.restaurant_distance).matches(Regex("0\\.\\d mi")))
        assertEquals("Today 12:00 PM – 9:00 PM", rows[0].text(R.id.restaurant_hours))

        // The first row, Normerio Hoboken, starts a basket at store 102, as the assertion below
        // checks.
        rows[0].performClick()
        idleUntil { activity.destination() == R.id.bottom_menu }
        assertEquals(102L, GlobalContext.get().get<BasketManager>().activeBasket.value!!.storeNumber)
    }

    @Test
    fun aRestaurantThatTakesNoOnlineOrdersShowsItsMenuDocument() {
        // Marks 102 as a restaurant without online ordering; the finally block clears the map so
        // that no other test sees the entry.
        FirebaseRemoteConfig.remoteValues["nonOloRestaurants"] = "102"
        try {
            val activity = openLocations()
            activity.searchHoboken()
            val list = activity.requireViewById<RecyclerView>(R.id.location_restaurants)
            idleUntil { list.adapter?.itemCount == 2 }
            list.rows().first { it.text(R.id.restaurant_name) == "Normerio Hoboken" }.performClick()
            idleUntil { activity.destination() == R.id.pdfFragment }

            val page = activity.requireViewById<WebView>(R.id.web_view)
            // The web view loads the menu document with the restaurant's street in an address
            // query parameter, spaces encoded as %20.
            assertEquals("https://www.normerio.com/menu.pdf?address=300%20Washington%20St", shadowOf(page).lastLoadedUrl)
        } finally {
            FirebaseRemoteConfig.remoteValues.clear()
        }
    }

    @Test
    fun theRestaurantOnTheCardIsPickedAsARowIsAndStartsAnOrder() {
        val activity = openLocations()
        activity.searchHoboken()
        val card = activity.requireViewById<ComposeView>(R.id.location_card)
        // Walks the unmerged semantics tree recursively, so test tags on inner nodes are found;
        // the ComposeView's first child is the view that implements ViewRootForTest.
        fun nodes(): List<SemanticsNode> {
            fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
            return all(((card as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
        }
        fun name() = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "id/restaurantNameText" }
        idleUntil { card.isShown && name() != null }
        // SemanticsProperties.Text is a list of annotated strings, joined here into the card's
        // name.
        val restaurant = name()!!.config[SemanticsProperties.Text].joinToString()

        var node = name()
        // Climbs from the name node to the nearest ancestor that has an OnClick action, because
        // the text node itself may not carry one.
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        // Invokes the click action directly; the !! throws if no ancestor had one.
        node!!.config[SemanticsActions.OnClick].action!!()
        idleUntil { activity.destination() == R.id.bottom_menu }
        assertEquals(restaurant, GlobalContext.get().get<BasketManager>().basketRestaurant.value!!.name)
    }

    @Test
    fun anEmptySearchAPlaceWithNoRestaurantsAndGoingOfflineSaySo() {
        val activity = openLocations()
        // "zzz" matches nothing, so the empty-search message appears.
        activity.search("zzz")
        idleUntil { activity.message().isShown }
        assertEquals(app.getString(R.string.location_search_empty), activity.message().text)

        activity.search("newport")
        val predictions = activity.requireViewById<RecyclerView>(R.id.location_predictions)
        // "newport" gives one prediction, a place with no restaurants nearby.
        idleUntil { predictions.adapter?.itemCount == 1 }
        predictions.rows()[0].performClick()
        idleUntil { activity.message().text == app.getString(R.string.location_no_restaurants) && activity.message().isShown }

        // The network lost, the screen says so and takes no search.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Simulates losing the network by calling onLost on every registered callback; the !!
        // requires an active network at that point.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        idleUntil { activity.message().text == app.getString(R.string.network_error_title) && activity.message().isShown }
        // Offline, the search field is disabled.
        assertFalse(activity.requireViewById<TextInputEditText>(R.id.location_search_input).isEnabled)
    }

    @Test
    fun aPickedRestaurantGoesOnByEntryPoint() {
        openLocations()
        val model = GlobalContext.get().get<LocationViewModel>()
        val commands = mutableListOf<NavigationCommand>()
        model.navigationEvents.observeForever { commands += it }
        var visit: CompactRestaurant? = null
        model.getAddVisitSelection().observeForever { visit = it }
        // An observer keeps the results LiveData active so that its value is filled in.
        model.getNearbyUiModelResults().observeForever {}
        model.search(LatLng(40.744, -74.0324))
        idleUntil { model.getNearbyUiModelResults().value != null }
        // Clears earlier commands, sets the entry point and runs the looper so it is applied
        // before the selection. It then waits for a To command or a visit and returns the
        // command's action id, or null when there is none.
        fun pick(entryPoint: LocationEntryPoint): Int? {
            commands.clear()
            model.setEntryPoint(entryPoint)
            shadowOf(Looper.getMainLooper()).idle()
            model.onListRestaurantSelected(102L)
            idleUntil { commands.any { it is NavigationCommand.To } || visit != null }
            return (commands.firstOrNull { it is NavigationCommand.To } as NavigationCommand.To?)?.directions?.actionId
        }

        assertEquals(R.id.bottom_menu, pick(LocationEntryPoint.HANDOFF))
        assertEquals(R.id.getOnTheListFragment, pick(LocationEntryPoint.RESERVATION))
        // ADD_VISIT is checked last: once visit is set it stays non-null, and any later pick would
        // stop waiting at once.
        assertEquals(null, pick(LocationEntryPoint.ADD_VISIT))
        assertEquals(102L, visit!!.id)
    }

    @Test
    fun aPlaceWithNoRestaurantsListsTheLastBasketsMeasuredFromThereAndAnUnlistedPickShowsNoLoading() {
        val koin = GlobalContext.get()
        // A basket at 102 is made and saved as the selected restaurant before the activity starts,
        // so the screen has a last restaurant to fall back on.
        runBlocking { koin.get<BasketManager>().basketRequest(102, HandOffType.PICKUP, false) }
        koin.get<NormerioSharedPrefs>().saveRestaurantSelected(koin.get<BasketManager>().basketRestaurant.value!!)
        openLocations()
        val model = koin.get<LocationViewModel>()
        model.getNearbyUiModelResults().observeForever {}
        model.search(LatLng(41.4901, -71.3128)) // Newport, RI
        idleUntil { model.getNearbyUiModelResults().value != null }
        // The cast and single() require exactly one row in the restaurant list.
        val row = (model.getNearbyUiModelResults().value as NearbyResults.RestaurantList).items.single()
        // The distance is measured from the searched place and must be 152 within 5 either way.
        assertEquals(152.0, row.restaurant!!.distance!!, 5.0)
        assertFalse(row.calendar.isNullOrEmpty())

        // 999 matches no listed restaurant, and the assertion checks that the main loading flag is
        // left false.
        model.selectRestaurantById(999L)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(koin.get<MainViewModel>().loadingStateFlow().value)
    }
}
