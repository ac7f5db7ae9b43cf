/*
 * Robolectric checks of view bindings and resources: the main layout bound by hand, a data-bound
 * snackbar item, resource ids pinned to fixed numbers, and the open-indicator binding adapter.
 */
package app.checkout

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.binding.setOpenIndicator
import com.normerio.R
import com.normerio.domain.model.ToastUiModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun activityMainHasToolbarAndBottomNavigation() {
        // A plain AppCompatActivity, so only the layout is exercised and not MainActivity's
        // start-up.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        // The binding is built over the content view's first child, the root inflated from
        // activity_main.
        val binding = ActivityMainBinding(null, root)

        // Setting the nested toolbar binding's toolbar as the action bar checks that it resolves
        // to a usable Toolbar.
        activity.setSupportActionBar(binding.toolbarLayout.toolbar)
        val items = binding.bottomNavView.menu
        // The bottom menu's items must come in exactly this order.
        assertEquals(
            listOf(R.id.bottom_recent, R.id.bottom_locations, R.id.bottom_menu, R.id.bottom_profile, R.id.bottom_settings),
            (0 until items.size()).map { items.getItem(it).itemId },
        )
        assertEquals(R.id.frame_bottom_nav_view, binding.frameBottomNavView.id)
        // The nav host fragment is created by the layout itself.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.nav_engine_fragment) != null)
    }

    @Test
    fun snackbarBindsThroughTheRootMapper() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        // Inflated with no parent and not attached.
        val binding: ItemSnackbarBinding = DataBindingUtil.inflate(inflater, R.layout.item_snackbar, null, false)
        binding.model = ToastUiModel("Saved", "Added to favorites")
        // Runs the pending bindings now, so the texts are set before they are read.
        binding.executePendingBindings()

        assertEquals("Saved", binding.titleText.text.toString())
        assertEquals("Added to favorites", binding.messageText.text.toString())
    }

    @Test
    fun rawResourceNumbersResolveToThePinnedResources() {
        val resources = RuntimeEnvironment.getApplication().resources
        // These assertions tie generated R constants to fixed numbers, so any change in the
        // resource table makes them fail.
        assertEquals(2132018237, R.string.reorder_favorites_header)
        assertEquals(2131558537, R.layout.item_bag_product)
        assertEquals("Your favorites", resources.getString(2132018237))
        // The boolean resource at the pinned id must be true.
        assertTrue(resources.getBoolean(2131034134))
    }

    @Test
    fun openIndicatorShowsTheClosedIconOnlyWhileClosed() {
        val view = ImageView(RuntimeEnvironment.getApplication())
        // false means closed and sets the closed icon; true clears the drawable.
        setOpenIndicator(view, false)
        assertEquals(R.drawable.app_ic_closed_indicator, shadowOf(view.drawable).createdFromResId)
        setOpenIndicator(view, true)
        assertNull(view.drawable)
    }
}
