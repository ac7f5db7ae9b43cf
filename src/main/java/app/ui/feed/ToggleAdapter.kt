/*
 * Shows the header row of a Groupie ExpandableGroup: a title, a subtitle and an arrow that toggles
 * the group and reports the new state back to the model. Groupie supplies the group through
 * setExpandableGroup. Until then, or while the group has no children, bind takes the disabled path
 * with no click handling. Each bind and each click rebuilds the arrow icon and the accessibility
 * description from the group's current expanded state, so the view follows the group rather than
 * keeping its own flag.
 */
package app.ui.feed

import model.ExpandableUiState
import utils.ViewUtils
import com.xwray.groupie.Item
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.viewbinding.GroupieViewHolder
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.checkout.ToggleBinding
import com.normerio.R

class ToggleAdapter(private val uiModel: ExpandableUiState) : Item<ToggleAdapter.ToggleHolder>(),
    ExpandableItem {
    /**
     * This stays null until setExpandableGroup runs, and every reader checks for null.
     * hasExpandableItems is true only when a group is set and its childCount is above zero.
     */
    private var toggleListener: ExpandableGroup?
    private val hasExpandableItems: Boolean
        get() = toggleListener != null && toggleListener!!.childCount > 0

    /**
     * Null and false both give the down arrow; only true gives the up arrow.
     */
    private fun arrowIconFor(isGroupExpanded: Boolean?): Int {
        return if (isGroupExpanded == true) R.drawable.ic_toggle_arrow_up else R.drawable.ic_toggle_arrow_down
    }

    private fun bindClickableArrow(viewHolder: ToggleHolder, position: Int) {
        val binding: ToggleBinding = viewHolder.binding
        val isGroupExpanded = toggleListener != null && toggleListener!!.isExpanded
        binding.arrowIcon.setImageResource(arrowIconFor(isGroupExpanded))
        val parentDrawable: Drawable? = binding.arrowIcon.getDrawable()
        val animatedParent = parentDrawable as? Animatable
        animatedParent?.start()
        // The stop is posted to the main looper 1 ms later, so the animation started on bind halts
        // almost at once, unlike the one started by a click.
        Handler(Looper.getMainLooper()).postDelayed({
            stopArrowAnimation(binding)
        }, 1L)
        // Only one of clickArea and textContainer is exposed to accessibility. An expandable model
        // makes the click area the described, clickable target; otherwise the text container is
        // read and the click handling is removed.
        if (uiModel.isExpandable()) {
            binding.textContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            binding.clickArea.setClickable(true)
            binding.clickArea.setBackgroundResource(R.drawable.bg_toggle_click_area)
            binding.clickArea.setContentDescription(buildContentDescription(binding, isGroupExpanded))
            binding.clickArea.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            // The position from this bind is captured here and later passed to uiModel.expand.
            binding.clickArea.setOnClickListener({ onArrowClicked(binding, position, it) })
            ViewUtils.setClickEnabled(binding.clickArea, true)
        } else {
            binding.clickArea.setClickable(false)
            binding.clickArea.setBackgroundResource(0)
            binding.clickArea.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            binding.textContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            binding.clickArea.setOnClickListener(null)
            ViewUtils.setClickEnabled(binding.clickArea, false)
        }
    }

    private fun buildContentDescription(binding: ToggleBinding, isGroupExpanded: Boolean): String {
        // Example: a title of Points with a visible highlight of New and an expanded group gives
        // Points, New and the arrow phrase ending in Expanded, one per line; without the
        // highlight, the middle line is absent.
        val highlightHint = if ((binding.getHighlightVisible() == true)) "${binding.highlightText.getText()}\n" else ""
        return if (isGroupExpanded) binding.getTitle() + "\n" + highlightHint + "Show your activity expandable arrow. Expanded"
        else binding.getTitle() + "\n" + highlightHint + "Show your activity expandable arrow. Not expanded"
    }

    private fun stopArrowAnimation(binding: ToggleBinding) {
        val drawable: Drawable? = binding.arrowIcon.getDrawable()
        val animatable = drawable as? Animatable
        animatable?.stop()
    }

    /**
     * The group is toggled first and isExpanded is read afterwards, so the icon, description and
     * model call reflect the new state. Without a group, nothing toggles, the state reads false
     * and collapse is called.
     */
    private fun onArrowClicked(binding: ToggleBinding, position: Int, view: View) {
        if (toggleListener != null) {
            toggleListener!!.onToggleExpanded()
        }
        val isGroupExpanded: Boolean = (toggleListener != null && toggleListener!!.isExpanded)
        binding.arrowIcon.setImageResource(arrowIconFor(isGroupExpanded))
        val drawable: Drawable? = binding.arrowIcon.getDrawable()
        val animatedParent = drawable as? Animatable
        animatedParent?.start()
        binding.clickArea.setContentDescription(buildContentDescription(binding, isGroupExpanded))
        if (isGroupExpanded) uiModel.expand(position)
        else uiModel.collapse()
    }

    /**
     * This path is used when no group with children is set. The description joins the title and
     * highlight text with a newline and omits the arrow wording.
     */
    private fun bindDisabledArrow(viewHolder: ToggleHolder) {
        val binding: ToggleBinding = viewHolder.binding
        binding.clickArea.setClickable(false)
        binding.clickArea.setBackgroundResource(0)
        binding.clickArea.setOnClickListener(null)
        binding.clickArea.setContentDescription(
            if ((binding.getHighlightVisible() == true)) binding.getTitle() + "\n" + binding.highlightText.getText() else binding.getTitle()
        )
        ViewUtils.setClickEnabled(binding.clickArea, false)
    }

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        this.toggleListener = onToggleListener
    }

    class ToggleHolder(val binding: ToggleBinding) : GroupieViewHolder<ToggleBinding>(binding) {
        init {
            binding.clickArea.setLayoutParams(
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_loyalty_toggle
    }

    override fun bind(viewHolder: ToggleHolder, position: Int) {
        viewHolder.binding.setTitle(uiModel.titleText())
        viewHolder.binding.setSubtitle(uiModel.subtitleText())
        viewHolder.binding.setHasExpandableItems(hasExpandableItems)

        if (hasExpandableItems) bindClickableArrow(viewHolder, position)
        else bindDisabledArrow(viewHolder)
    }

    override fun createViewHolder(itemView: View): ToggleHolder {
        val binding: ToggleBinding = DataBindingUtil.inflate(
            LayoutInflater.from(itemView.getContext()), getLayout(), null, false
        )
        return ToggleHolder(binding)
    }

    /**
     * toggleListener is declared without an initializer, so this block sets it to null.
     */
    init {
        toggleListener = null
    }
}
