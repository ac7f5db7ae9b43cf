/*
 * Drives the animated loyalty-points card: each render compares the incoming points with the last
 * points saved in shared preferences and animates only when they differ. The progress bar counts
 * from the saved value toward the new one, and the saved value is overwritten only when that count
 * ends. If the saved value is greater than the new one, a reward is assumed: the card expands, a
 * reward message and button fade in, the bar drains from its maximum to zero, and then it counts
 * up to the new points. The shared `animatorSet` field holds the looping pulse animators, so later
 * steps can cancel whichever pulse set is running.
 */
package app.ui.feed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.view.animation.TranslateAnimation
import app.checkout.LoyaltyRewardsBinding
import com.normerio.R
import com.normerio.domain.logic.LoyaltyPointsLogic
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import model.ExpandableUiModel
import util.afterMeasured
import util.showIf
import util.toPx

/**
 * Keeps no points state of its own. The previous value is always read from `sharedPrefs`, so a
 * render after the app restarts is compared against what the last finished animation saved.
 */
class LoyaltyPointsAnimator(
    private val sharedPrefs: NormerioSharedPrefs
) {
    /**
     * Holds the pulse animators started by the latest progress run. It is replaced on each run,
     * and `showRewardMessage` and `expandRewardCard` cancel it.
     */
    private var animatorSet = AnimatorSet()

    fun render(uiModel: ExpandableUiModel, binding: LoyaltyRewardsBinding) {

        // if already a user and points havent change not animation required
        if (hasPointsChanged(uiModel = uiModel)) {
            // animate progress
            binding.uiModel = uiModel
            // Starts the bar at the saved (old) points so the animation can count from there to
            // the new value.
            binding.setCurrentPoints(getCurrentPoints())

            updateWithDelayedAnimation(uiModel = uiModel, binding = binding)
        } else {
            binding.uiModel = uiModel
            // The new points equal the saved points here, so nothing needs saving and the bar is
            // set directly.
            binding.setCurrentPoints(uiModel.points)
        }


    }

    private fun updateWithDelayedAnimation(uiModel: ExpandableUiModel, binding: LoyaltyRewardsBinding) {
        // A drop below the saved value is read as a reward. For example, saved 950 and new 50
        // gives a reward; saved 30 and new 80 does not.
        val hasNewReward = getCurrentPoints() > uiModel.points

        bindUiModel(uiModel = uiModel, binding = binding, hasNewReward = hasNewReward)

        // With a reward the bar first fills to `maxPoints`; the new points are shown later by
        // `animatePointsIncrease` after the drain.
        val finalValue = when (hasNewReward) {
            true -> {
                // update the progress to max
                uiModel.maxPoints
            }

            else -> {
                // update the progress to the current points
                uiModel.points
            }
        }

        // Posted on the main looper so the animator and view updates run on the UI thread.
        // Together with the animator's own 250 ms `startDelay`, counting starts about 500 ms after
        // render.
        Handler(Looper.getMainLooper()).postDelayed({
            startPointsAnimation(finalValue, hasNewReward, uiModel, binding)
        }, 250L)



    }

    private fun bindUiModel(
        uiModel: ExpandableUiModel,
        binding: LoyaltyRewardsBinding,
        hasNewReward: Boolean
    ) {
        // bind reward value
        bindTitle(uiModel, binding)

        // clear reward text
        clearRewardMessage(binding)

        // bind subtitle
        bindSubtitle(uiModel, binding)

        // set progress title
        updateProgressHeader(getCurrentPoints(), binding)

        // set to max and set current progress to current points
        updateProgressBar(getCurrentPoints(), uiModel.maxPoints, binding)

        // toggle the rewards button
        binding.youHaveRewardsDRCta.showIf(!hasNewReward && uiModel.hasRewards)
    }

    private fun hasPointsChanged(uiModel: ExpandableUiModel): Boolean {
        // The saved value changes only in `applyRewardState`, at the end of the progress
        // animation. Until then, any render carrying the new points still counts as a change and
        // starts another run.
        return uiModel.points != getCurrentPoints()
    }

    private fun updateProgressHeader(progressPoints: Int, binding: LoyaltyRewardsBinding) {
        // The text view's context is handed over through a lambda instead of being passed
        // directly.
        binding.textProgress.text = LoyaltyPointsLogic.formatProgressHeader(progressPoints) {
            binding.textProgress.context
        }
    }

    private fun startPointsAnimation(
        targetPoints: Int,
        hasNewReward: Boolean,
        uiModel: ExpandableUiModel,
        binding: LoyaltyRewardsBinding
    ) {
        // Counts from the saved points to `targetPoints` over 1200 ms, accelerating. Each frame
        // updates both the bar and the header text.
        ValueAnimator.ofInt(getCurrentPoints(), targetPoints).apply {
            duration = 1200L
            interpolator = AccelerateInterpolator()
            startDelay = 250L
            addUpdateListener { animation ->
                val value = (animation.animatedValue as? Int) ?: return@addUpdateListener
                setProgressPoints(value, binding)
                updateProgressHeader(value, binding)
            }
            addListener(
                PointsProgressListener(
                    hasNewReward = hasNewReward,
                    binding = binding,
                    uiModel = uiModel,
                    owner = this@LoyaltyPointsAnimator
                )
            )
        }.start()

    }

    private fun clearRewardMessage(binding: LoyaltyRewardsBinding) {
        binding.textRewardMessage.text = ""
    }

    private fun bindSubtitle(uiModel: ExpandableUiModel, binding: LoyaltyRewardsBinding) {
        binding.contentView.text = uiModel.subtitle
    }

    private fun updateProgressBar(
        currentPoints: Int,
        pointsForNextReward: Int,
        binding: LoyaltyRewardsBinding
    ) {
        // The max is set before the progress so the value is measured against the new maximum.
        binding.loyaltyProgress.max = pointsForNextReward
        setProgressPoints(currentPoints, binding)

    }

    private fun setProgressPoints(value: Int, binding: LoyaltyRewardsBinding) {
        binding.setCurrentPoints(value)
    }

    private fun getCurrentPoints(): Int = sharedPrefs.getUserLoyaltyPoints()

    private fun bindTitle(uiModel: ExpandableUiModel, binding: LoyaltyRewardsBinding) {
        binding.rewardValueIconDR.text = uiModel.rewardValue
    }

    /**
     * Ties one progress run to its side effects. The start of the run launches the pulses and the
     * frame's rotation, and the end of the run hands control to `applyRewardState` with the same
     * reward flag and model.
     */
    private class PointsProgressListener(
        private val hasNewReward: Boolean,
        private val binding: LoyaltyRewardsBinding,
        private val uiModel: ExpandableUiModel,
        private val owner: LoyaltyPointsAnimator
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            owner.applyRewardState(hasNewReward = hasNewReward, uiModel = uiModel, binding = binding)
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            // Each run cancels the last run's pulses and starts its own set. Its pulses repeat
            // forever and stop only when showRewardMessage (no reward) cancels the current set.
            owner.animatorSet.cancel()
            // Stored back on the owner so that a later cancel stops these pulses and not an older
            // set.
            owner.animatorSet = AnimatorSet().apply {

                playTogether(
                    owner.createPulseFor(target = binding.rewardFrame),
                    owner.createPulseFor(target = binding.rewardValueIconDR)
                )
            }.also { it.start() }

            // A view animation loaded from resources, separate from the property animators. It
            // stays on the frame until `clearAnimation` is called in `showRewardMessage` or
            // `expandRewardCard`.
            binding.rewardFrame.startAnimation(
                owner.loadAnimation { resolveRewardContext(binding) }
            )
        }

        private fun resolveRewardContext(binding: LoyaltyRewardsBinding): Context {
            return binding.rewardFrame.context
        }
    }

    /**
     * Scales the view to 1.1 over 400 ms and back again. `INFINITE` with `REVERSE` makes it loop
     * until the set holding it is cancelled.
     */
    private fun createPulseFor(target: View): ObjectAnimator {
        return ObjectAnimator.ofPropertyValuesHolder(
            target,
            PropertyValuesHolder.ofFloat("scaleX", 1.1f),
            PropertyValuesHolder.ofFloat("scaleY", 1.1f)
        ).apply {
            duration = 400
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    /**
     * The points are saved before branching, so a render that arrives during the reward sequence
     * sees no change and does not restart it.
     */
    private fun applyRewardState(
        hasNewReward: Boolean,
        uiModel: ExpandableUiModel,
        binding: LoyaltyRewardsBinding
    ) {
        // save current points
        saveUserLoyaltyPoints(uiModel)

        // bind  text message
        when (hasNewReward) {
            true -> {
                prepareRewardExpand(uiModel, binding)
            }

            else -> {
                showRewardMessage(
                    body = uiModel.rewardMessage,
                    uiModel = uiModel,
                    hasNewReward = false,
                    binding = binding
                )
            }
        }


    }

    private fun showRewardMessage(
        body: String,
        uiModel: ExpandableUiModel,
        hasNewReward: Boolean,
        binding: LoyaltyRewardsBinding
    ) {

        // push the content to the top and animate it on
        binding.textRewardMessage.text = body
        // Starts the text above its resting place by 1.2 times its own height. For example, a
        // height of 40 px gives -48 px, and the text drops to 0 with a bounce.
        val fromYPos =
            binding.textRewardMessage.height * -1.2f

        with(binding.textRewardMessage) {
            // `false` lets each child keep its own interpolator. The 600 ms duration set on the
            // whole set applies to both children, and `fillAfter` keeps the faded-in, settled
            // state after they finish.
            AnimationSet(false).apply {
                addAnimation(
                    AlphaAnimation(0f, 1f).apply {
                        interpolator = AccelerateInterpolator()
                        fillAfter = true
                    }
                )

                // translated down
                addAnimation(
                    TranslateAnimation(0f, 0f, fromYPos, 0f).apply {
                        interpolator = BounceInterpolator()
                        fillAfter = true
                    }
                )

                duration = 600L
            }.also {
                startAnimation(it)
            }
        }

        when (hasNewReward) {
            true -> {
                // Undoes the INVISIBLE set in `prepareRewardExpand`, now that the header has grown
                // to make room for the button.
                binding.youHaveRewardsDRCta.visibility = View.VISIBLE
                // now fade in the reward button
                AlphaAnimation(0f, 1f).apply {
                    duration = 600L
                    fillAfter = true
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) = Unit

                        override fun onAnimationEnd(animation: Animation?) {
                            // The drain of the bar is chained to the end of this fade, so it
                            // starts only after the button is fully shown.
                            startRewardCollapse(uiModel, binding)
                        }

                        override fun onAnimationRepeat(animation: Animation?) = Unit
                    })
                }.also {
                    binding.youHaveRewardsDRCta.startAnimation(it)
                }
            }

            else -> {
                // With no reward, this is the end of the sequence: the looping pulses and the
                // frame rotation are stopped here.
                animatorSet.cancel()
                binding.rewardFrame.clearAnimation()
            }
        }

    }

    private fun loadAnimation(withContext: () -> Context) = AnimationUtils.loadAnimation(
        withContext(),
        R.anim.rotate__counter_clock_wise_anim
    )

    /**
     * Resets the rotation of 180 degrees applied in `startRewardCollapse` as soon as the count-up
     * animation starts.
     */
    class RotationResetListener(private val binding: LoyaltyRewardsBinding) :
        AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            binding.loyaltyProgress.rotation = 0f
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
        }
    }

    private fun saveUserLoyaltyPoints(uiModel: ExpandableUiModel) {
        sharedPrefs.setUserLoyaltyPoints(uiModel.points)
    }

    /**
     * The bar is turned 180 degrees while it drains from `maxPoints` to 0 over 600 ms, and the
     * count-up that follows resets the rotation.
     */
    private fun startRewardCollapse(uiModel: ExpandableUiModel, binding: LoyaltyRewardsBinding) {
        // rotate the progress
        binding.loyaltyProgress.rotation = 180f

        val collapseRewardExpand =
            ValueAnimator.ofInt(uiModel.maxPoints, 0).apply {
                duration = 600L
                interpolator = AccelerateInterpolator()
                addUpdateListener { animator ->
                    (animator.animatedValue as? Int)?.let { value ->
                        setProgressPoints(value, binding)
                    }
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Starts the count-up from zero to the new points only after the drain has
                        // finished.
                        animatePointsIncrease(uiModel, binding)
                    }
                })
            }

        // Returns the layers to scale 1 in the reverse of the expansion order (bottom, third,
        // second), at 100 ms each, then shrinks the reward icon and frame for 200 ms. That takes
        // 500 ms in all and runs alongside the 600 ms drain.
        val unPuffAnimators = AnimatorSet().apply {
            playSequentially(
                createScaleAnimator(
                    target = binding.bottomLayer,
                    scaleSize = 1f,
                    duration = 100
                ),
                createScaleAnimator(
                    target = binding.thirdLayer,
                    scaleSize = 1f,
                    duration = 100
                ),
                createScaleAnimator(
                    target = binding.secondLayer,
                    scaleSize = 1f,
                    duration = 100
                ),
                createRewardHideSet(binding = binding)
            )
        }



        with(collapseRewardExpand) {
            start()
        }

        unPuffAnimators.start()
    }

    /**
     * Shrinks the reward icon and frame to scale 0 at the same time; `createRewardRevealSet` grows
     * them back to 1.
     */
    private fun createRewardHideSet(
        binding: LoyaltyRewardsBinding
    ): AnimatorSet {
        val animatorSet = AnimatorSet()
        val scaleDown1 = createScaleAnimator(
            target = binding.rewardValueIconDR,
            scaleSize = 0f,
            duration = 200L
        )

        val scaleDown2 = createScaleAnimator(
            target = binding.rewardFrame,
            scaleSize = 0f,
            duration = 200L
        )

        animatorSet.playTogether(scaleDown1, scaleDown2)
        return animatorSet
    }

    private fun prepareRewardExpand(uiModel: ExpandableUiModel, binding: LoyaltyRewardsBinding) {
        // Pins the header to its current pixel height so that later height changes come only from
        // `updateCardHeight`.
        val currentHeight = binding.headerView.height

        //hide button to show it again when view is visible
        binding.youHaveRewardsDRCta.visibility = View.INVISIBLE

        // set the current height
        binding.headerView.layoutParams =
            binding.headerView.layoutParams.apply {
                height = currentHeight
            }
        // execute animations once the button has been measured
        binding.youHaveRewardsDRCta.afterMeasured {
            // The expansion needs the button's measured height, so it waits until the button has
            // been measured.
            expandRewardCard(binding, currentHeight, uiModel)
        }
    }

    private fun expandRewardCard(
        binding: LoyaltyRewardsBinding,
        currentHeight: Int,
        uiModel: ExpandableUiModel
    ) {

        // Grows the three layers in turn to 1.2, 1.4 and 1.6 at 250 ms each (750 ms in total),
        // while the 1200 ms height animation runs alongside.
        val scaleUp1 = createScaleAnimator(
            target = binding.secondLayer,
            scaleSize = 1.2f,
            duration = 250L
        )

        val scaleUp2 = createScaleAnimator(
            target = binding.thirdLayer,
            scaleSize = 1.4f,
            duration = 250L
        )

        val scaleUp3 = createScaleAnimator(
            target = binding.bottomLayer,
            scaleSize = 1.6f,
            duration = 250L
        )

        val animatorSet = AnimatorSet().apply {
            playSequentially(scaleUp1, scaleUp2, scaleUp3)
        }

        // header grows by the height of the rewards button
        val targetHeight = binding.youHaveRewardsDRCta.height + currentHeight

        // Ends at the pinned height plus the button's height and top margin. For example, 200 + 48
        // + 8 gives 256 px; a missing margin counts as 0.
        val cardHeightAnimator =
            ValueAnimator.ofInt(
                currentHeight,
                targetHeight + (binding.youHaveRewardsDRCta.layoutParams as? ViewGroup.MarginLayoutParams).marginTopSafe()
            ).apply {
                interpolator = AccelerateInterpolator()
                duration = 1200L
                addListener(RewardTextListener(owner = this@LoyaltyPointsAnimator, binding = binding, uiModel = uiModel))
                addUpdateListener { animator -> updateCardHeight(binding, animator) }
            }

        // Stops the pulses and rotation from the progress run before the expansion begins.
        this.animatorSet.cancel()
        binding.rewardFrame.clearAnimation()
        animatorSet.start()

        cardHeightAnimator.start()
    }

    /**
     * Runs when the header has finished growing. It shows the reward message, which fades the
     * button in and then starts the drain.
     */
    private class RewardTextListener(
        private val owner: LoyaltyPointsAnimator,
        private val binding: LoyaltyRewardsBinding,
        private val uiModel: ExpandableUiModel
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            owner.showRewardMessage(
                body = binding.root.context.getString(R.string.you_deserve_it),
                uiModel = uiModel,
                binding = binding,
                hasNewReward = true
            )
        }
    }

    /**
     * Returns 0 when the layout params are not margin params.
     */
    private fun ViewGroup.MarginLayoutParams?.marginTopSafe(): Int = this?.topMargin ?: 0

    private fun updateCardHeight(binding: LoyaltyRewardsBinding, animation: ValueAnimator) {
        (animation.animatedValue as? Int)?.let { height ->
            binding.headerView.layoutParams =
                binding.headerView.layoutParams.apply { this.height = height }
            // Asks for a new layout so the new height is applied on each frame.
            binding.headerView.requestLayout()
        }
    }

    /**
     * Only an end scale is given, so the animation starts from the view's current scale. This is
     * what lets the same helper both grow and shrink views.
     */
    private fun createScaleAnimator(
        target: View,
        scaleSize: Float,
        duration: Long
    ): ObjectAnimator {
        return ObjectAnimator.ofPropertyValuesHolder(
            target,
            PropertyValuesHolder.ofFloat("scaleX", scaleSize),
            PropertyValuesHolder.ofFloat("scaleY", scaleSize)
        ).apply {
            this.duration = duration
        }
    }

    /**
     * The final step of the reward sequence: the icon and frame return to full size while the bar
     * counts from 0 up to the new points.
     */
    private fun animatePointsIncrease(uiModel: ExpandableUiModel, binding: LoyaltyRewardsBinding) {
        // scale the reward icon back up
        val scaleUpSet = createRewardRevealSet(binding)

        // animate the progress from zero to the current points
        ValueAnimator.ofInt(0, uiModel.points).apply {
            duration = 600L
            interpolator = AccelerateInterpolator()
            // Waits 250 ms below 100 points and 600 ms otherwise. For example, 80 points waits 250
            // ms and 150 points waits 600 ms.
            startDelay = if (uiModel.points < 100) {
                250L
            } else {
                600L
            }
            addListener(RotationResetListener(binding))
            addUpdateListener { animation ->
                onPointsIncreaseUpdate(this@LoyaltyPointsAnimator, binding, uiModel, animation)
            }
        }.also {
            // Waits a further 250 ms, then plays the reveal set and the count-up together.
            Handler(Looper.getMainLooper()).postDelayed({
                startDelayedSet(scaleUpSet, it)
            }, 250L)
        }
    }

    private fun createRewardRevealSet(
        binding: LoyaltyRewardsBinding
    ): AnimatorSet {
        val animatorSet = AnimatorSet()
        val scaleUp1 = createScaleAnimator(
            target = binding.rewardValueIconDR,
            scaleSize = 1f,
            duration = 200L
        )
        val scaleUp2 = createScaleAnimator(
            target = binding.rewardFrame,
            scaleSize = 1f,
            duration = 200L
        )
        animatorSet.playTogether(scaleUp1, scaleUp2)
        return animatorSet
    }

    /**
     * Updates the bar and header on each frame, and sets the reward message once, on the last
     * frame.
     */
    private fun onPointsIncreaseUpdate(
        owner: LoyaltyPointsAnimator,
        binding: LoyaltyRewardsBinding,
        uiModel: ExpandableUiModel,
        animation: ValueAnimator
    ) {
        (animation.animatedValue as? Int)?.let { value ->
            owner.setProgressPoints(
                value = value,
                binding = binding
            )
            owner.updateProgressHeader(value, binding)
        }
        // `animatedFraction` reaches 1 only at the end, so the message is set when the count-up is
        // complete.
        if (animation.animatedFraction == 1f) {
            binding.textRewardMessage.text = uiModel.rewardMessage
        }
    }

    private fun startDelayedSet(set1: AnimatorSet, set2: ValueAnimator) {
        AnimatorSet().apply {
            playTogether(set1, set2)
        }.also {
            it.start()
        }
    }

    companion object {
        private val SIZE_40 = 40.toPx()
        private val SIZE_48 = 48.toPx()
        private val SIZE_56 = 56.toPx()
        private val SIZE_64 = 64.toPx()
    }
}
