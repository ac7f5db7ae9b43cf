/*
 * A carousel built on RecyclerView. A SnapHelper settles the nearest item at the snap point, and
 * padding of half the window width on each side lets the first and last items reach the center.
 * When scrolling stops, the snapped position is reported to the adapter. The helper is attached
 * and the padding applied during construction. currentPosition remembers the last snapped
 * position, so settling on the same item again is not reported twice.
 */
package com.normerio.ui.views.carouselRecyclerView

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.LinearSnapHelper
import com.xwray.groupie.GroupAdapter

open class CarouselRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Property initializers run before the init block that follows, so helper is already set when
     * init attaches it.
     */
    val helper: SnapHelper = createHelper()
    /**
     * Null until the first idle snap; after that, the adapter position last handled.
     */
    var currentPosition: Int? = null

    open fun createHelper(): SnapHelper = LinearSnapHelper()

    init {
        helper.attachToRecyclerView(this)
        applyCenteringPadding()
    }

    /**
     * The layout manager must be a LinearLayoutManager, or the cast throws.
     */
    fun centerView(itemView: View) {
        val itemPosition = getChildAdapterPosition(itemView)
        (layoutManager as LinearLayoutManager).smoothScrollToPosition(this, RecyclerView.State(), itemPosition)
    }

    // Half the window width on each side so the first and last items can reach the center.
    open fun applyCenteringPadding() {
        // For example, a window 1080 pixels wide gives 540 pixels of padding on the left and on
        // the right.
        val padding = getWindowWidth() * 1 / 2
        setPadding(padding, 0, padding, 0)
    }

    open fun scrollToItem(itemId: Long?) {
        // A null id falls back to 1L. The adapter must be a CarouselListAdapter, or the cast
        // throws.
        val itemPosition = (adapter as CarouselListAdapter<*, *>).findPosition(itemId ?: 1L)
        (layoutManager as LinearLayoutManager).smoothScrollToPosition(this, RecyclerView.State(), itemPosition)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == SCROLL_STATE_IDLE) {
            // Null when the helper finds no view to snap, in which case nothing happens.
            val centerView = helper.findSnapView(layoutManager)
            centerView?.let {
                val itemPosition = getChildAdapterPosition(it)
                // Only a change is handled: settling on position 3 again after 3 does nothing.
                if (currentPosition == null || itemPosition != currentPosition) {
                    when (val adapter = adapter) {
                        is CarouselListAdapter<*, *>? -> {
                            // The nullable type pattern also matches a null adapter, which this
                            // check skips without updating currentPosition.
                            if (adapter != null) {
                                adapter.selectPosition(itemPosition)
                                currentPosition = itemPosition
                            }
                        }
                        else -> {
                            // Any other adapter type must be a GroupAdapter; the cast throws otherwise.
                            adapter as GroupAdapter<*>
                            currentPosition = itemPosition
                        }
                    }
                }
            }
        }
    }

    fun getWindowWidth(): Int {
        // Measures the default display in pixels, not this view's own width.
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }
}
