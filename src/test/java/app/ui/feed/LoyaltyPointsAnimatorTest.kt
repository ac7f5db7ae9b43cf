/*
 * Checks how LoyaltyPointsAnimator fills the inflated rewards layout, depending on the points
 * already saved in shared prefs. Each test stores a previous count, renders a model with a
 * 200-point maximum, then advances the main looper so any animation can finish. Equal counts are
 * shown at once. A higher count starts from the stored value, counts up and is saved. A lower
 * count runs the bar to the maximum and saves the new count.
 */
package app.ui.feed

import android.os.Looper
import android.view.LayoutInflater
import app.checkout.LoyaltyRewardsBinding
import com.normerio.R
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import model.ExpandableUiModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoyaltyPointsAnimatorTest {
    /**
     * The binding wraps a really inflated layout, with a null first argument, so the assertions
     * read the same views the animator writes to.
     */
    private val binding = LoyaltyRewardsBinding(
        null,
        LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.loyalty_rewards, null)
    )

    /**
     * The count is stored before rendering because the animator compares it with the model's
     * points. The model's second argument, 200, is what the last test reads back as the bar's
     * maximum.
     */
    private fun render(stored: Int, points: Int) {
        NormerioSharedPrefs.setUserLoyaltyPoints(stored)
        LoyaltyPointsAnimator(NormerioSharedPrefs)
            .render(ExpandableUiModel(points, 200, "$10", "Earn more", "Keep going", false), binding)
    }

    /**
     * Advances the paused main looper by three seconds of virtual time, taken here as longer than
     * any animation. Before this call, only the values set straight away are visible.
     */
    private fun finishAnimations() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    @Test
    fun unchangedPointsAreShownAtOnceWithoutAnimation() {
        render(stored = 120, points = 120)
        assertEquals(120, binding.loyaltyProgress.progress)
        assertEquals("120 points", binding.textProgress.text.toString())
        assertEquals("\$10", binding.rewardValueIconDR.text.toString())
        assertEquals("Earn more", binding.contentView.text.toString())
        assertEquals("Keep going", binding.textRewardMessage.text.toString())
        // The second read after idling shows that nothing moved the bar off 120 later.
        finishAnimations()
        assertEquals(120, binding.loyaltyProgress.progress)
    }

    @Test
    fun newPointsCountUpFromTheStoredOnesAndAreSaved() {
        render(stored = 50, points = 120)
        // Before idling, the bar and label still show the stored 50, where the count-up starts.
        assertEquals(50, binding.loyaltyProgress.progress)
        assertEquals("50 points", binding.textProgress.text.toString())
        finishAnimations()
        assertEquals(120, binding.loyaltyProgress.progress)
        assertEquals("120 points", binding.textProgress.text.toString())
        assertEquals("Keep going", binding.textRewardMessage.text.toString())
        assertEquals(120, NormerioSharedPrefs.getUserLoyaltyPoints())
    }

    @Test
    fun fewerPointsThanStoredMeanANewRewardAndTheBarRunsToTheMaximum() {
        // 30 is below the stored 180, so the bar fills to its 200 maximum while the saved count
        // becomes the new 30.
        render(stored = 180, points = 30)
        finishAnimations()
        assertEquals(200, binding.loyaltyProgress.max)
        assertEquals(200, binding.loyaltyProgress.progress)
        assertEquals(30, NormerioSharedPrefs.getUserLoyaltyPoints())
    }
}
