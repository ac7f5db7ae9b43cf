/*
 * Checks the recent-orders sheet's reorder flow against OloStandIn: a signed-in user places one
 * order of two products, the sheet is opened through MainViewModel, and reorder on its first row
 * brings up a confirmation dialog whose buttons decide what happens to the bag. One test reorders
 * with no bag and expects a new bag of both items, a badge of 2 and the sheet closed. The other
 * reorders over an existing bag with one item made unavailable: cancel keeps the old bag and
 * confirm replaces it. The fields are built in order, so serveTheApp runs before Koin and the
 * activity.
 */
package sheet

import com.normerio.services.releaseComposeDispatcher
import com.normerio.services.serveTheApp
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.auth0.android.result.UserProfile
import com.normerio.MainActivity
import com.normerio.MainViewModel
import com.normerio.R
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.UserCredentials
import com.normerio.manager.BasketManager
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.repo.MenuRepo
import com.normerio.services.OloAuthorizationService
import com.normerio.services.idleUntil
import com.normerio.stubs.OloStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The recent-orders sheet opened from the shell's recentEvent, for a signed-in user with one order, and its reorder. */
@RunWith(RobolectricTestRunner::class)
class RecentOrdersSheetTest {
    private val olo = OloStandIn()
    private val app = RuntimeEnvironment.getApplication().also { olo.serveTheApp() }
    private val koin = GlobalContext.get()
    private val basket get() = koin.get<BasketManager>()
    private val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @After
    fun stop() {
        releaseComposeDispatcher()
        olo.close()
    }

    /** A bag at restaurant 101 with these products (id to option ids). */
    private fun bag(vararg lines: Pair<Long, List<Long>>) = runBlocking {
        basket.basketRequest(101, HandOffType.PICKUP, true)
        // Each product goes in with quantity one and its option ids as given, empty for none.
        lines.forEach { (product, options) -> basket.addProduct(product, 1, options) }
    }

    /** The signed-in user's order of Fettuccine Alfredo and Spaghetti Pomodoro. */
    private fun placedOrder() = runBlocking {
        val profile = UserProfile("u1", null, null, null, null, true, null, null, null, null, null, null, null)
        val token = (koin.get<OloAuthorizationService>().authorize(UserCredentials("access-1", profile)) as ApiResult.Success).data
        bag(1001L to listOf(211L), 1002L to listOf(232L))
        // The bag is validated before submit, and the order is read back with single(), which
        // throws unless the user has exactly one recent order.
        basket.validateUserBasket()
        basket.submitOrder(SubmitSinglePaymentOrderBody("cash", "user", token))
        (koin.get<MenuRepo>().getRecentOrders(token) as ApiResult.Success).data.single()
    }

    private fun reorderFromTheSheet() {
        // Waits for the sheet fragment, its list and its first laid-out row, any of which can be
        // missing until the main looper runs.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("RECENT_BOTTOM_SHEET")?.view?.findViewById<RecyclerView>(R.id.recent_recycler)?.findViewHolderForAdapterPosition(0) != null }
        val row = activity.supportFragmentManager.findFragmentByTag("RECENT_BOTTOM_SHEET")!!.requireView()
            .findViewById<RecyclerView>(R.id.recent_recycler)!!.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(row.findViewById<TextView>(R.id.products)!!.text.contains("Spaghetti Pomodoro"))
        row.findViewById<TextView>(R.id.reorder_button)!!.performClick()
        // The wait passes only for a showing dialog with the reorder title, so a dialog left from
        // an earlier reorder does not count.
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && shadowOf(it).title == app.getString(R.string.reorder_dialog_title) } == true }
    }

    /**
     * Callers reach this only after reorderFromTheSheet has waited for the dialog to show.
     */
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    private fun click(button: Int) {
        dialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun bagNames() = basket.activeBasket.value?.products?.map { it.name }

    /**
     * The bag count is read as the text of the view with id close.
     */
    private fun badge() = activity.findViewById<TextView>(R.id.close)?.text?.toString()

    @Test
    fun anOrderWithAllItemsAndNoBagLandsInANewBag() {
        val order = placedOrder()
        // This test opens the sheet with showRecentOrderReorder and the order; the other opens it
        // with navigateToRecentOrders.
        koin.get<MainViewModel>().showRecentOrderReorder(order)
        reorderFromTheSheet()
        // With no bag and every item available, the dialog shows the plain add confirmation.
        assertEquals(app.getString(R.string.reorder_add_confirmation_body), shadowOf(dialog()).message)

        click(DialogInterface.BUTTON_POSITIVE)

        assertEquals(listOf("Fettuccine Alfredo", "Spaghetti Pomodoro"), bagNames())
        idleUntil { badge() == "2" }
        // Confirming also closes the sheet.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("RECENT_BOTTOM_SHEET") == null)
    }

    @Test
    fun anUnavailableItemOverABagIsListedAndCancelLeavesTheBag() {
        placedOrder()
        // Product 2001 without options makes a Lemonade bag, so the reorder lands over an existing
        // bag.
        bag(2001L to emptyList())
        // Product 1002 is marked unavailable after the order was placed, so the dialog lists
        // Spaghetti Pomodoro as unavailable.
        olo.unavailableProducts += 1002L
        koin.get<MainViewModel>().navigateToRecentOrders()
        reorderFromTheSheet()
        assertTrue(shadowOf(dialog()).message.endsWith("unavailable:\n• Spaghetti Pomodoro"))

        // The neutral button cancels, leaving the Lemonade bag as it was.
        click(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(listOf("Lemonade"), bagNames())

        // The reorder's move to the bag opens it once, however many reorders the sheet has seen.
        val bagOpened = mutableListOf<Int>()
        // Records the actionId of each navigation direction emitted from here on.
        koin.get<MainViewModel>().navigationDirections.observeForever { bagOpened += it!!.actionId }
        reorderFromTheSheet()
        click(DialogInterface.BUTTON_POSITIVE)
        // Confirming over the bag drops Lemonade and leaves only the available Fettuccine Alfredo,
        // so the badge falls to 1.
        assertEquals(listOf("Fettuccine Alfredo"), bagNames())
        idleUntil { badge() == "1" }
        // Exactly one move to bagFragment is expected, though this is the sheet's second reorder.
        assertEquals(listOf(R.id.bagFragment), bagOpened)
    }
}
