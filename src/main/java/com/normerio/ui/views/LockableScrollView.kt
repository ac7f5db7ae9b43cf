/*
 * A ScrollView that starts locked: until setScrollEnabled(true) is called, it neither intercepts
 * drags from its children nor accepts a touch gesture. Key events are always reported as
 * unhandled.
 */
package com.normerio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.ScrollView

class LockableScrollView(context: Context?, attrs: AttributeSet?) : ScrollView(context, attrs) {

    private var scrollEnabled = false

    fun setScrollEnabled(scrollEnabled: Boolean) {
        this.scrollEnabled = scrollEnabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!scrollEnabled) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {
            // When locked, returning false for ACTION_DOWN declines the gesture, so the later move
            // and up events of that gesture are not delivered here.
            MotionEvent.ACTION_DOWN -> return scrollEnabled && super.onTouchEvent(event)
            else ->
                return super.onTouchEvent(event)
        }
    }
}
