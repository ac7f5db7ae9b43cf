package com.normerio.ui.productdetails

import com.normerio.services.releaseComposeDispatcher
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.checkout.FragmentProductDetailsBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.normerio.MainActivity
import com.normerio.R
import com.normerio.domain.model.HandOffType
import com.normerio.manager.BasketManager
import com.normerio.services.idleUntil
import com.normerio.services.serveTheApp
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import productdetail.ProductDetailsAdapter

/** A product opened from the Menu tab: its name, options, quantity and price, and adding it to the bag (logged as add_to_cart). */
@RunWith(RobolectricTestRunner::class)
class ProductDetailFragmentTest {
    private val olo = OloStandIn()

    init {
        olo.serveTheApp()
    }

    @After
    fun stop() {
        releaseComposeDispatcher()
        olo.close()
    }

    @Test
    fun aProductWithOptionsGoesToTheBag() {
        val activity = openProduct(0)
        val list = activity.findViewById<RecyclerView>(R.id.product_modifiers_list)!!
        idleUntil { list.adapter?.itemCount == 4 }
        assertEquals(listOf("Fettuccine Alfredo", "Cream and parmesan"),
            listOf(R.id.product_name, R.id.product_description).map { activity.findViewById<TextView>(it)!!.text.toString() })

        // Salmon brings in its required style; adding without one flags that row.
        tap(list, 2, 2)
        idleUntil { list.adapter!!.itemCount == 5 }
        activity.findViewById<View>(R.id.add_to_bag_button)!!.performClick()
        idleUntil { (list.findViewHolderForAdapterPosition(3) as? ProductDetailsAdapter.GroupViewHolder)?.required?.isActivated == true }

        tap(list, 3, 1) // Crispy
        tap(list, 1, 1) // Large
        tap(list, 4, 1) // Hot
        activity.findViewById<View>(R.id.quantity_increase)!!.performClick()
        assertEquals("2", activity.findViewById<TextView>(R.id.quantity_text)!!.text.toString())
        assertEquals("$52.00", activity.findViewById<TextView>(R.id.product_price)!!.text.toString())

        activity.findViewById<View>(R.id.add_to_bag_button)!!.performClick()
        idleUntil { activity.findViewById<TextView>(R.id.close)?.text == "2" }
        val line = GlobalContext.get().get<BasketManager>().activeBasket.value!!.products!!.single()
        assertEquals(1001L to 2, line.productId to line.quantity)
        assertEquals(setOf(212L, 223L, 242L, 252L), line.choices.map { it.optionId }.toSet())
        idleUntil { ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event: add_to_cart") } }
    }

    @Test
    fun anUnavailableProductShowsItsAlert() {
        openProduct(3)
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }

        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Not available", dialog.title)
        assertEquals("Espresso Tonic is not available at this restaurant", dialog.message)
    }

    /** The rules the total rests on: single choice, maximum selections, sub-options, the temperature slider. */
    @Test
    fun theOptionRulesMakeTheTotal() {
        val activity = openProduct(0)
        val list = activity.findViewById<RecyclerView>(R.id.product_modifiers_list)!!
        idleUntil { list.adapter?.itemCount == 4 }
        val vm = DataBindingUtil.getBinding<FragmentProductDetailsBinding>(list.parent as View)!!.vm!!
        val price = { id: Long -> vm.onOptionSelected(id); vm.price() }

        assertEquals("$14.50", vm.price()) // Regular comes chosen
        assertEquals("$18.50", price(212)) // Large takes Regular's place
        assertEquals("$18.50", price(212)) // a required single choice stays chosen
        price(221)
        assertEquals("$29.50", price(223)) // Chicken and Salmon
        assertEquals("$29.50", price(222)) // at most two proteins
        assertEquals("$31.00", price(242)) // Salmon's style counts
        assertEquals("$23.50", price(223)) // without Salmon, its style row and cost go
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals("$24.00", price(253)) // the slider at Extra hot
        assertEquals("$23.50", price(251)) // moved to Warm
    }

    private fun openProduct(position: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        runBlocking { GlobalContext.get().get<BasketManager>().basketRequest(101, HandOffType.PICKUP, false) }
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!.selectedItemId = R.id.bottom_menu
        idleUntil { (activity.findViewById<RecyclerView>(R.id.products_recycler_view)?.childCount ?: 0) > 0 }
        val products = activity.findViewById<RecyclerView>(R.id.products_recycler_view)!!
        // The menu's own first scroll (to its selected category) can come after the test's, so scroll until the card shows.
        idleUntil { products.findViewHolderForAdapterPosition(position) != null || false.also { products.scrollToPosition(position) } }
        products.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idleUntil { activity.findViewById<View>(R.id.product_modifiers_list) != null }
        return activity
    }

    /** Taps option [option] of the group row at [row]. */
    private fun tap(list: RecyclerView, row: Int, option: Int) {
        list.scrollToPosition(row)
        idleUntil { list.findViewHolderForAdapterPosition(row) != null }
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<LinearLayout>(R.id.option_group_options)!!.getChildAt(option).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

}
