/*
 * Drives the favorites bottom sheet against OloStandIn's server: a signed-in user saves a favorite
 * built from a two-product bag, the sheet is opened through MainViewModel, and its first row is
 * expanded, reordered into a new bag and removed. The fields are initialized in order, so
 * serveTheApp runs before Koin is read and before MainActivity is built. Each step clicks a view
 * and then drains the main looper or waits with idleUntil until the effect shows.
 */
package favorites

import com.normerio.services.releaseComposeDispatcher
import com.normerio.services.serveTheApp
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.auth0.android.result.UserProfile
import com.normerio.MainActivity
import com.normerio.MainViewModel
import com.normerio.R
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.UserCredentials
import com.normerio.manager.BasketManager
import com.normerio.network.bodyhelpers.CreateUserFavoriteRequestBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.repo.MenuRepo
import com.normerio.services.OloAuthorizationService
import com.normerio.services.apiClient
import com.normerio.services.idleUntil
import com.normerio.stubs.OloStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The favorites sheet opened from the shell's favoriteEvent for a signed-in user with one favorite: expand, reorder, remove. */
@RunWith(RobolectricTestRunner::class)
class FavoritesBottomSheetTest {
    private val olo = OloStandIn()
    private val app = RuntimeEnvironment.getApplication().also { olo.serveTheApp() }
    private val koin = GlobalContext.get()
    private val basket get() = koin.get<BasketManager>()
    /**
     * The activity is started with ACTION_MAIN and the looper idled once, so its startup work is
     * done before any test step.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @After
    fun stop() {
        releaseComposeDispatcher()
        olo.close()
    }

    /** The signed-in user's favorite "Dinner" of Fettuccine Alfredo and Spaghetti Pomodoro, with no bag left. */
    private fun savedFavorite() = runBlocking {
        val profile = UserProfile("u1", null, null, null, null, true, null, null, null, null, null, null, null)
        // Signing in yields the token that the favorite and menu calls below use; a failed
        // authorize throws a ClassCastException here.
        val token = (koin.get<OloAuthorizationService>().authorize(UserCredentials("access-1", profile)) as ApiResult.Success).data
        basket.basketRequest(101, HandOffType.PICKUP, true)
        basket.addProduct(1001L, 1, listOf(211L))
        basket.addProduct(1002L, 1, listOf(232L))
        // The favorite takes the bag's id while it is still active; the bag is then cleared, so
        // the reorder starts from no bag.
        olo.apiClient().createUserFavorite(token, CreateUserFavoriteRequestBody(basket.activeBasket.value!!.id!!, "Dinner", false))
        basket.clearCurrentBasket()
        token
    }

    private fun row(): View {
        koin.get<MainViewModel>().navigateToFavorites()
        // The lookup runs on each call, since the sheet fragment and its view come and go between
        // opening and closing.
        val list = { activity.supportFragmentManager.findFragmentByTag("FAVORITES_BOTTOM_SHEET")?.view?.findViewById<RecyclerView>(R.id.favorites_recycler) }
        // findViewHolderForAdapterPosition gives null until the list has laid out its first row,
        // so this waits for it.
        idleUntil { list()?.findViewHolderForAdapterPosition(0) != null }
        return list()!!.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun click(view: View?) {
        view!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFavoriteExpandsReordersIntoABagAndIsRemoved() {
        val token = savedFavorite()
        var row = row()
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.expand_layout)!!.visibility)
        // Expanding fills the row's products list with the favorite's two products and switches
        // the toggle text to hide details.
        click(row.findViewById<View>(R.id.expand_layout))
        assertEquals(2, row.findViewById<RecyclerView>(R.id.products_list)!!.adapter!!.itemCount)
        assertEquals(app.getString(R.string.favorite_hide_details), row.findViewById<TextView>(R.id.expand_text)!!.text)

        click(row.findViewById<View>(R.id.reorder_button))
        // The reorder builds the bag asynchronously, so the test waits for both products before
        // checking their names in favorite order.
        idleUntil { basket.activeBasket.value?.products?.size == 2 }
        assertEquals(listOf("Fettuccine Alfredo", "Spaghetti Pomodoro"), basket.activeBasket.value!!.products!!.map { it.name })
        idleUntil { activity.supportFragmentManager.findFragmentByTag("FAVORITES_BOTTOM_SHEET") == null }
        // The reorder both closes the sheet and moves the nav host to bagFragment.
        assertEquals(R.id.bagFragment, Navigation.findNavController(activity, R.id.nav_engine_fragment).currentDestination!!.id)

        // The sheet closed after the reorder, so it is opened again to get a fresh row.
        row = row()
        click(row.findViewById<View>(R.id.remove_button))
        // Removal is checked on the server first, then on the sheet's list, which empties once it
        // reloads.
        idleUntil { (runBlocking { koin.get<MenuRepo>().getUserFavorites(token) } as ApiResult.Success).data.isEmpty() }
        idleUntil { activity.supportFragmentManager.findFragmentByTag("FAVORITES_BOTTOM_SHEET")!!.requireView()
            .findViewById<RecyclerView>(R.id.favorites_recycler)!!.adapter!!.itemCount == 0 }
    }
}
