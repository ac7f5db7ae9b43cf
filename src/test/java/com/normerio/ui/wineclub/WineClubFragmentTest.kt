package com.normerio.ui.wineclub

import com.normerio.services.releaseComposeDispatcher
import com.normerio.services.serveTheApp
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.ViewGroup
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.normerio.MainActivity
import com.normerio.stubs.OloStandIn
import com.normerio.ui.compose.ui.wineclub.WineClubFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Nothing in the app opens the wine club yet, so it is hosted in the started MainActivity directly. */
@RunWith(RobolectricTestRunner::class)
class WineClubFragmentTest {
    private val olo = OloStandIn()

    @After
    fun stop() {
        releaseComposeDispatcher()
        // remoteValues lives in the companion object and outlasts each test, so the key is removed
        // here.
        FirebaseRemoteConfig.remoteValues.remove("wine_club_content")
        olo.close()
    }

    @Test
    fun showsHeaderSectionsPricesAndLegalFromRemoteConfig() {
        olo.serveTheApp()
        FirebaseRemoteConfig.remoteValues["wine_club_content"] = """{"wineName":"The Cusp","imageUrl":"","productId":420,
            "wineVarietal":"Pinot Noir","prices":{"bottlePrice":79.79,"glassPrice":23.0},"screenBody":[
            {"title":"About","body":"Fog and sunshine.","bodyType":"default"},{"title":"Prices","bodyType":"price"},
            {"body":"While supplies last.","bodyType":"legal"}]}"""
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = WineClubFragment()

        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Advancing the main looper two seconds lets the fragment load and compose before its
        // semantics are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // The fragment's first child is the Compose root; its unmerged semantics root exposes each
        // node's own Text rather than merged texts.
        val root = ((fragment.view as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        // all walks the tree depth-first, parent before children, so the texts come in tree order.
        val texts = all(root).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        // The price section turns bottlePrice 79.79 and glassPrice 23.0 into "Bottle $79.79" and
        // "Glass $23.00", two decimals each; the title-less legal entry adds only its body.
        assertEquals(
            listOf("The Cusp", "Pinot Noir", "About", "Fog and sunshine.", "Prices", "Bottle $79.79", "Glass $23.00", "While supplies last."),
            texts.take(8)
        )
        // The button text may sit anywhere after the first eight, so it is checked by membership.
        assertTrue("Add to Bag" in texts)
    }
}
