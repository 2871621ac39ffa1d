package com.melnerex.universal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * A pull-to-refresh layout that leaves sideways drags to its children (a pager or a horizontal
 * list inside it), taking only drags that go more down than across.
 */
class SwipeRefreshLayoutCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    /**
     * Once a drag counts as sideways, it stays so until the gesture ends, so the children keep the
     * whole drag.
     */
    private var sideways = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                sideways = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (sideways) return false
                val dx = abs(ev.x - startX)
                // Sideways only past the touch slop and more across than down: with slop 16, dx 20
                // and dy 10 go to the children.
                if (dx > touchSlop && dx > abs(ev.y - startY)) {
                    sideways = true
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> sideways = false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
