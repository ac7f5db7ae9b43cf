/*
 * Robolectric tests of the bag screen in MainActivity against an OloStandIn seeded with two
 * opening-hours entries. Each test starts the activity, then uses BasketManager inside runBlocking
 * to request a pickup basket at 101 and add products. It then calls MainViewModel.openCart and
 * reads the bag's views through their data bindings. bagFragment returns the nav host's primary
 * fragment, currentDestination returns the nav controller's current destination, and idle and
 * idleUntil run the main looper. After each test, stop releases the Compose dispatcher and closes
 * the server.
 */
package com.normerio.ui.order

import com.normerio.services.releaseComposeDispatcher
import android.widget.LinearLayout
import android.widget.TextView
import app.bag.ProductOptionsSheet
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.checkout.CartItemBinding
import app.bag.HandOffSelectionFragment
import app.checkout.CheckoutBinding
import app.checkout.ItemUpsellBagProductBinding
import com.normerio.MainActivity
import com.normerio.MainViewModel
import com.normerio.R
import com.normerio.domain.model.HandOffType
import com.normerio.manager.BasketManager
import com.normerio.services.idleUntil
import com.normerio.services.oloSeededWith
import com.normerio.services.serveTheApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The bag, opened from the start with two products in it. */
@RunWith(RobolectricTestRunner::class)
class BagFragmentTest {
    // Midtown open all day, so that the ready-time sheet lists today's times whatever the hour of the run.
    private val olo = oloSeededWith("\"open\": \"11:00\", \"close\": \"22:00\"", "\"open\": \"00:00\", \"close\": \"23:59\"")

    init {
        // Runs before any test method builds the activity.
        olo.serveTheApp()
    }

    @After
    fun stop() {
        releaseComposeDispatcher()
        olo.close()
    }

    /** MainActivity started with a pickup basket at Midtown holding two products. */
    private fun startWithTwoLines(): Pair<MainActivity, BasketManager> {
        // The activity starts before the basket exists; the bag is filled only afterwards through
        // BasketManager.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val basketManager = GlobalContext.get().get<BasketManager>()
        runBlocking {
            basketManager.basketRequest(101, HandOffType.PICKUP, false)
            // Product 1001, quantity 1, with option 212, then product 1002, quantity 2, with
            // option 231.
            basketManager.addProduct(1001, 1, listOf(212))
            basketManager.addProduct(1002, 2, listOf(231))
        }
        return activity to basketManager
    }

    @Test
    fun theBagListsItsProductsTakesTheCarDetailsAndGoesToCheckout() {
        val (activity, basketManager) = startWithTwoLines()
        GlobalContext.get().get<MainViewModel>().openCart()
        val rows = { activity.findViewById<RecyclerView>(R.id.bag_recycler_view) }
        idleUntil { (rows()?.childCount ?: 0) == 2 }
        // A var because the bag's view is recreated after the hand-off choice, and the binding
        // must then be read again.
        var bag = DataBindingUtil.getBinding<CheckoutBinding>(bagFragment(activity).requireView())!!
        // Looks up the RecyclerView again on each call; findViewHolderForAdapterPosition returns
        // null for a row that is not laid out, which the !! turns into a failure.
        val row = { i: Int -> DataBindingUtil.getBinding<CartItemBinding>(rows()!!.findViewHolderForAdapterPosition(i)!!.itemView)!! }

        assertEquals("Fettuccine Alfredo", row(0).titleText.text.toString())
        assertTrue(row(0).descriptionText.text.toString().let { it.contains("Large") && it.contains("\$4.00") })
        assertEquals("\$18.50", row(0).priceText.text.toString())
        assertEquals("\$24.00", row(1).priceText.text.toString())
        // The title sums the two line prices: 18.50 + 24.00 = 42.50.
        assertEquals("Checkout \$42.50", bag.titleLabel.text.toString())

        // Remove the second product: the subtotal follows.
        row(1).removeButton.performClick()
        idleUntil { rows()!!.adapter!!.itemCount == 1 && bag.titleLabel.text.toString() == "Checkout \$18.50" }

        // The hand-off row opens the choice; curbside picked there becomes the basket's and the bag opens again.
        bag.checkBox.performClick()
        // The safe cast gives null until HandOffSelectionFragment is the primary navigation
        // fragment.
        val choices = { (bagFragment(activity) as? HandOffSelectionFragment)?.view?.findViewById<LinearLayout>(R.id.choice_list) }
        idleUntil { (choices()?.childCount ?: 0) == 2 }
        val curbside = choices()!!.getChildAt(1) as TextView
        assertEquals("Curbside", curbside.text.toString())
        curbside.performClick()
        // Waits for both the return to the bag and the basket's new handoff type.
        idleUntil { currentDestination(activity) == R.id.bagFragment && basketManager.activeBasket.value?.handoffType == HandOffType.CURBSIDE }
        idle()
        bag = DataBindingUtil.getBinding<CheckoutBinding>(bagFragment(activity).requireView())!!

        // Curbside: the car colour left empty is an error, and checkout waits.
        bag.secondInput.setText("Volvo")
        bag.thirdInput.setText("V60")
        bag.titleLabel.performClick()
        idle()
        assertEquals("Enter your car's colour", bag.firstInputLayout.error.toString())
        assertEquals(R.id.bagFragment, currentDestination(activity))
        bag.firstInput.setText("Blue")

        // An upsell item goes into the bag (not the removed pasta: it needs a size, which an upsell add does not pick).
        idleUntil { bag.upsellList.childCount > 1 }
        // first throws if no upsell other than the pasta is listed.
        val upsell = (0 until bag.upsellList.childCount).map { DataBindingUtil.getBinding<ItemUpsellBagProductBinding>(bag.upsellList.getChildAt(it))!! }
            .first { it.upsellName.text.toString() != "Spaghetti Pomodoro" }
        val name = upsell.upsellName.text.toString()
        idleUntil { upsell.upsellImage.drawable != null } // its product's image from the stand-in
        upsell.addButton.performClick()
        // The added upsell becomes the second line, next to the remaining pasta.
        idleUntil { rows()!!.adapter!!.itemCount == 2 }
        assertEquals(name, row(1).titleText.text.toString())

        // The ready-time sheet lists today's times; a time picked closes it.
        bag.clickButton.performClick()
        // The time sheet is a ProductOptionsSheet among the bag's child fragments, so this returns
        // null once the sheet is dismissed.
        val times = { bagFragment(activity).childFragmentManager.fragments.firstOrNull { it is ProductOptionsSheet }?.view?.findViewById<LinearLayout>(R.id.time_list) }
        idleUntil { (times()?.childCount ?: 0) > 0 }
        times()!!.getChildAt(0).performClick()
        idleUntil { times() == null }

        // Checkout opens with the car details filled in, which the basket now holds.
        bag.titleLabel.performClick()
        idleUntil { currentDestination(activity) == R.id.checkout_navigation_fragment }
        // The colour now entered, the error is gone and the three car fields are stored on the
        // basket under Make, Model and Color.
        assertNull(bag.firstInputLayout.error)
        assertEquals(mapOf("Make" to "Volvo", "Model" to "V60", "Color" to "Blue"),
            basketManager.activeBasket.value!!.customFields!!.associate { it.label to it.value })
    }

    @Test
    fun editAndUpdateReplaceTheirLines() {
        val (activity, basketManager) = startWithTwoLines()
        // Each product becomes [basketProductId, productId, quantity], re-read from the basket on
        // every call.
        val lines = { basketManager.activeBasket.value!!.products!!.map { listOf(it.basketProductId, it.productId, it.quantity.toLong()) } }
        val before = lines()
        GlobalContext.get().get<MainViewModel>().openCart()
        val rows = { activity.findViewById<RecyclerView>(R.id.bag_recycler_view) }
        val row = { i: Int -> DataBindingUtil.getBinding<CartItemBinding>(rows()!!.findViewHolderForAdapterPosition(i)!!.itemView)!! }
        idleUntil { (rows()?.childCount ?: 0) == 2 }

        // Edit opens the product with the line's choices; one more of it replaces the line.
        row(0).incrementButton.performClick()
        // The edit screen shows one unit of the first line at 18.50.
        idleUntil { activity.findViewById<TextView>(R.id.product_name)?.text == "Fettuccine Alfredo" && activity.findViewById<TextView>(R.id.product_price)?.text == "\$18.50" }
        activity.findViewById<View>(R.id.quantity_increase)!!.performClick()
        activity.findViewById<View>(R.id.add_to_bag_button)!!.performClick()
        idleUntil { currentDestination(activity) == R.id.bagFragment && lines()[0][2] == 2L }
        // The first line keeps its basketProductId and productId with quantity 2, and the second
        // line is unchanged.
        assertEquals(listOf(before[0].take(2) + 2L, before[1]), lines())
        // The edited line keeps its option 212.
        assertEquals(listOf(212L), basketManager.activeBasket.value!!.products!![0].choices.map { it.optionId })

        // The other row's update sends its line again: still two lines.
        idleUntil { (rows()?.childCount ?: 0) == 2 }
        row(1).decrementButton.performClick()
        // No visible change signals when this is done, so the looper is run 50 times with 20 ms
        // sleeps, about a second, before the lines are compared.
        repeat(50) { idle(); Thread.sleep(20) }
        // Both lines must still match their state after the edit, ids and quantities included.
        assertEquals(listOf(before[0].take(2) + 2L, before[1]), lines())
    }

    @Test
    fun anAppliedCouponShowsAndTheBagClears() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val basketManager = GlobalContext.get().get<BasketManager>()
        runBlocking {
            basketManager.basketRequest(101, HandOffType.PICKUP, false)
            // One product with no options, then the coupon SAVE10 on the basket.
            basketManager.addProduct(2001, 1, emptyList())
            basketManager.addBasketCoupon("SAVE10")
        }
        GlobalContext.get().get<MainViewModel>().openCart()
        idleUntil { activity.findViewById<RecyclerView>(R.id.bag_recycler_view)?.childCount == 1 }
        val bag = DataBindingUtil.getBinding<CheckoutBinding>(bagFragment(activity).requireView())!!
        assertEquals("SAVE10", bag.discountText.text.toString())
        // The coupon card and its text are both visible.
        assertTrue(bag.rewardsCard.isShown && bag.discountText.isShown)

        // Clearing asks first; confirmed, the bag is empty.
        bag.dialogButton.performClick()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Confirms the clear through the latest dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for both the basket to have no products and the empty state to show.
        idleUntil { basketManager.activeBasket.value?.products.isNullOrEmpty() && bag.emptyStateLayout.visibility == View.VISIBLE }
    }

    private fun bagFragment(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun currentDestination(activity: MainActivity) =
        Navigation.findNavController(activity, R.id.nav_engine_fragment).currentDestination!!.id

    /**
     * Runs the tasks already queued on the main looper; it does not wait for background work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

}
