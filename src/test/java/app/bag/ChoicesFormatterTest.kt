/*
 * Checks that ChoicesFormatter turns a recent order's choices into a dash list, then a blank line,
 * then the special instructions.
 */
package app.bag

import com.normerio.domain.model.RecentOrderChoice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChoicesFormatterTest {
    @Test
    fun optionsOfARecentOrderAreOptionLinesThenTheInstructions() {
        // The formatter is given a lambda that provides Robolectric's application.
        val formatter = ChoicesFormatter { RuntimeEnvironment.getApplication() }

        // The choices also carry numbers, but the expected text keeps only their names.
        val text = formatter.buildDescriptionFromRecent(listOf(RecentOrderChoice("Large", 1, 4.0), RecentOrderChoice("Chicken", 1, 5.0)), "No salt")

        assertEquals("- Large\n- Chicken\n\nSpecial instructions: No salt", text.toString())
    }
}
