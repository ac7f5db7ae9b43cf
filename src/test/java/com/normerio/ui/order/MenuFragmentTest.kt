package com.normerio.ui.order

import com.normerio.services.releaseComposeDispatcher
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.navigation.Navigation
import app.checkout.ProductCardBinding
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputEditText
import com.normerio.MainActivity
import com.normerio.R
import com.normerio.services.idleUntil
import com.normerio.services.rows
import com.normerio.services.serveTheApp
import com.normerio.stubs.OloStandIn
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The Menu tab, opened from the start with a restaurant picked; the product screen it opens is written to target/product-screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MenuFragmentTest {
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
    fun aPickedRestaurantsMenuShowsAndFollowsTheNextPickAndOpensAProduct() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val products = { activity.findViewById<RecyclerView>(R.id.products_recycler_view) }
        val categories = { activity.findViewById<RecyclerView>(R.id.product_categories_recycler_view)!!.let { list ->
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.category_name)!!.text.toString() } } }

        // Hoboken serves no drinks: its menu is the pasta alone, each card with its price and description.
        pick(activity, "nj", "Hoboken, NJ, USA", "Normerio Hoboken")
        idleUntil { products()?.adapter?.itemCount == 2 && activity.findViewById<View>(R.id.shimmer_layout)?.visibility == View.GONE && products()!!.findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf("Pasta"), categories())
        val card = products()!!.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("Fettuccine Alfredo", "\$14.50", "Cream and parmesan"),
            listOf(nameAt(products()!!, 0), card.findViewById<TextView>(R.id.product_price)!!.text.toString(), card.findViewById<TextView>(R.id.product_description)!!.text.toString()))

        // Midtown picked next: its menu replaces Hoboken's.
        pick(activity, "manhattan", "Manhattan, New York, NY, USA", "Normerio Midtown", saved = "Normerio Hoboken")
        idleUntil { products()?.adapter?.itemCount == 4 && categories().size == 2 && products()!!.findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf("Pasta", "Drinks"), categories())

        // The card and the product's screen show its image, fettuccine-alfredo.png from the stand-in.
        val cream = 0xFFEEE2C0.toInt()
        idleUntil { colour(DataBindingUtil.getBinding<ProductCardBinding>(products()!!.findViewHolderForAdapterPosition(0)!!.itemView)!!.imageView) == cream }
        products()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val entry = Navigation.findNavController(activity, R.id.nav_engine_fragment).currentBackStackEntry!!
        assertEquals(R.id.productDetailsFragment, entry.destination.id)
        assertEquals(1001L, entry.arguments!!.getLong("productId"))
        idleUntil { colour(activity.findViewById(R.id.product_image)) == cream }
        val window = activity.window.decorView
        File("target/product-screen.png").outputStream().use {
            Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).apply { window.draw(Canvas(this)) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /**
     * Picks the restaurant on the Locations tab near the [place] found by [query], which opens the Menu tab.
     * The tab first lists the [saved] restaurant, the one picked before; the search starts once it shows, as a user's would.
     */
    private fun pick(activity: MainActivity, query: String, place: String, name: String, saved: String? = null) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!.selectedItemId = R.id.bottom_locations
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.requireViewById<RecyclerView>(R.id.location_restaurants)
        fun row(name: String) = list.rows().firstOrNull { it.findViewById<TextView>(R.id.restaurant_name)?.text == name }
        saved?.let { idleUntil { row(it) != null } }
        activity.requireViewById<TextInputEditText>(R.id.location_search_input).setText(query)
        val predictions = activity.requireViewById<RecyclerView>(R.id.location_predictions)
        fun prediction() = predictions.rows().firstOrNull { it.findViewById<TextView>(R.id.prediction_address)?.text == place }
        idleUntil { prediction() != null }
        prediction()!!.performClick()
        idleUntil { row(name) != null }
        row(name)!!.performClick()
        idleUntil { Navigation.findNavController(activity, R.id.nav_engine_fragment).currentDestination!!.id == R.id.bottom_menu }
    }

    /** The colour an image view shows (its bitmap's first pixel), or null before its image has loaded. */
    private fun colour(view: ImageView?) = (view?.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0)

    private fun nameAt(list: RecyclerView, position: Int) =
        DataBindingUtil.getBinding<ProductCardBinding>(list.findViewHolderForAdapterPosition(position)!!.itemView)!!.nameText.text.toString()
}
