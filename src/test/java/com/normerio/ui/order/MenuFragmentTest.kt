package com.normerio.ui.order

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.navigation.Navigation
import app.checkout.ProductCardBinding
import androidx.recyclerview.widget.RecyclerView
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

/** The Menu tab, opened from the start with a restaurant picked. */
@RunWith(RobolectricTestRunner::class)
class MenuFragmentTest {
    private val olo = OloStandIn()

    init {
        olo.serveTheApp()
    }

    @After
    fun stop() = olo.close()

    @Test
    fun theMenuTabListsTheCategoriesAndProductsAndOpensAProduct() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        runBlocking { GlobalContext.get().get<BasketManager>().basketRequest(101, HandOffType.PICKUP, false) }
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!.selectedItemId = R.id.bottom_menu
        val products = { activity.findViewById<RecyclerView>(R.id.products_recycler_view)!! }
        idleUntil { (activity.findViewById<RecyclerView>(R.id.products_recycler_view)?.childCount ?: 0) > 0 && activity.findViewById<View>(R.id.shimmer_layout)?.visibility == View.GONE }

        val categories = activity.findViewById<RecyclerView>(R.id.product_categories_recycler_view)!!
        assertEquals(listOf("Pasta", "Drinks"), (0 until categories.childCount).map { categories.getChildAt(it).findViewById<TextView>(R.id.category_name)!!.text.toString() })
        assertEquals(4, products().adapter!!.itemCount)
        assertEquals("Fettuccine Alfredo", nameAt(products(), 0))

        products().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val entry = Navigation.findNavController(activity, R.id.nav_engine_fragment).currentBackStackEntry!!
        assertEquals(R.id.productDetailsFragment, entry.destination.id)
        assertEquals(1001L, entry.arguments!!.getLong("productId"))
    }


    private fun nameAt(list: RecyclerView, position: Int) =
        DataBindingUtil.getBinding<ProductCardBinding>(list.findViewHolderForAdapterPosition(position)!!.itemView)!!.nameText.text.toString()
}
