/*
 * Binds the rewards screen to RewardsViewModel. Sign-in state switches between the sign-in panel
 * and the activity panel, and each loaded history rebuilds the list. The list holds a points-card
 * row followed by an expandable group whose header is the view model itself, acting as the toggle
 * row. The group's children are one item per timeline event.
 */
package com.normerio.ui.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.viewmodel.BaseFragment
import app.checkout.FragmentRewardsBinding
import app.ui.feed.ExpandableItemAdapter
import app.ui.feed.LoyaltyEventItem
import app.ui.feed.LoyaltyPointsAnimator
import app.ui.feed.ToggleAdapter
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import event.EventObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The rewards screen: the points card over the loyalty activity list, or the sign-in form while signed out. */
class RewardsFragment : BaseFragment() {
    private val viewModel: RewardsViewModel by viewModel()
    /**
     * Passed to the card row through a lambda that returns this one injected instance.
     */
    private val loyaltyPointsController: LoyaltyPointsAnimator by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentRewardsBinding.inflate(inflater, container, false)
        binding.unauthorized.signIn.setOnClickListener { viewModel.onSignInClick() }
        binding.unauthorized.join.setOnClickListener { viewModel.onJoinClick() }
        val list = binding.activity.loyaltyActivityList
        list.layoutManager = LinearLayoutManager(requireContext())

        viewModel.navigationEvents.observe(viewLifecycleOwner, EventObserver(this))
        // Both panels sit in one layout, and exactly one is visible at a time.
        viewModel.signedIn.observe(viewLifecycleOwner) { signedIn ->
            binding.unauthorized.root.visibility = if (signedIn) View.GONE else View.VISIBLE
            binding.activity.root.visibility = if (signedIn) View.VISIBLE else View.GONE
        }
        viewModel.history.observe(viewLifecycleOwner) { history ->
            list.adapter = history?.let {
                GroupAdapter<GroupieViewHolder>().apply {
                    add(ExpandableItemAdapter(viewModel.pointsCard(it)) { loyaltyPointsController })
                    add(ExpandableGroup(ToggleAdapter(viewModel)).apply { it.timeLineEvents.forEach { event -> add(LoyaltyEventItem(event)) } })
                }
            }
        }
        // The opened events come into view below their row.
        viewModel.expandedPosition.observe(viewLifecycleOwner) { position ->
            position?.let { list.smoothScrollToPosition(it + 1) }
        }
        return binding.root
    }
}
