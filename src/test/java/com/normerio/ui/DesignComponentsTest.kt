/*
 * Renders the app's compose components in a bare ComponentActivity and drives them through their
 * semantics tree rather than a compose test rule. render builds a new activity on each call, and
 * settle advances the main looper by two seconds. nodes walks the unmerged tree from the compose
 * view's root, and click invokes a node's OnClick action and then settles again. Each test asserts
 * on its callbacks and on the text found in that tree.
 */
package com.normerio.ui

import com.normerio.services.releaseComposeDispatcher
import org.junit.After
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.location.ExpandableContent
import app.location.OptionSlider
import app.showcase.ComponentShowcaseScreen
import components.ErrorBanner
import components.OtpCodeInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DesignComponentsTest {
    private lateinit var activity: ComponentActivity

    private fun render(content: @Composable () -> Unit) {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        settle()
    }

    @After
    fun stop() = releaseComposeDispatcher()

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun nodes(): List<SemanticsNode> {
        // The content frame's first child is the compose view that setContent adds, and that
        // view's first child is the root implementing ViewRootForTest.
        val composeView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        // The unmerged tree keeps Text nodes apart from their clickable parents, so texts can find
        // them and click targets have to be searched for separately.
        val root = (composeView.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        // A pre-order walk: each node comes before its children, so first() picks the outermost
        // match.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    /**
     * A node can carry several text values, and all of them are flattened into one list of
     * strings.
     */
    private fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun click(node: SemanticsNode) {
        // Invokes the action directly instead of dispatching a touch, then settles so
        // recomposition runs.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    @Test
    fun sliderLabelTapSelectsItsIndexAndFinishes() {
        var value = -1f
        var finished = 0
        render {
            var current by remember { mutableFloatStateOf(0f) }
            OptionSlider(
                value = current, options = listOf("R", "MR", "M", "MW", "W"),
                onValueChange = { current = it; value = it }, onValueChangeFinished = { finished++ },
                valueRange = 0f..4f, showLabels = true,
            )
        }
        // Each of the five options has a label tagged id/sliderOption, so labels[3] is MW, giving
        // a value of 3f and one finished call.
        val labels = nodes().filter { it.config.getOrNull(SemanticsProperties.TestTag) == "id/sliderOption" }
        click(labels[3])
        assertEquals(3f, value)
        assertEquals(1, finished)
    }

    @Test
    fun expandableSectionTogglesOnHeaderTap() {
        render { ExpandableContent(headerContent = { Text("Header") }) { Text("Body") } }
        // The body starts out collapsed, and each tap on the header toggles it.
        assertTrue("Body" !in texts())
        val header = nodes().first { SemanticsActions.OnClick in it.config }
        click(header)
        assertTrue("Body" in texts())
        click(header)
        assertTrue("Body" !in texts())
    }

    @Test
    fun showcaseInputsShowWhatIsTyped() {
        render { ComponentShowcaseScreen() }
        var header: SemanticsNode? = nodes().first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Inputs" }
        // The Inputs text has no click action of its own, so the loop climbs to the nearest
        // clickable ancestor, the section header.
        while (SemanticsActions.OnClick !in header!!.config) header = header.parent
        click(header)
        // Text set on the first field that accepts SetText is expected to come back through
        // EditableText.
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ann@example.com"))
        settle()
        assertTrue(nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "ann@example.com" })
    }

    @Test
    fun otpInputTakesDigitsOnlyAndCompletesAtSix() {
        val changes = mutableListOf<String>()
        var completed: String? = null
        render { OtpCodeInput(onCodeChange = { changes += it }, onCompleted = { completed = it }) }
        fun type(text: String) {
            nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
            settle()
        }
        type("12a")
        type("1234567")
        // Neither 12a, which has a letter, nor 1234567, which has seven digits, is reported. Only
        // the six-digit 123456 reaches onCodeChange and onCompleted.
        type("123456")
        assertEquals(listOf("123456"), changes)
        assertEquals("123456", completed)
    }

    @Test
    fun errorBannerActionShowsOnlyWithItsTextAndCallsBack() {
        var actions = 0
        render { ErrorBanner(message = "Wrong code", actionText = "Resend", onActionClick = { actions++ }) }
        // With actionText given, the banner has exactly one clickable node, its action.
        click(nodes().single { SemanticsActions.OnClick in it.config })
        assertEquals(1, actions)
        // A second render builds a new activity, so nodes sees only the banner without actionText,
        // which has no clickable node.
        render { ErrorBanner(message = "Wrong code") }
        assertTrue(nodes().none { SemanticsActions.OnClick in it.config })
    }
}
