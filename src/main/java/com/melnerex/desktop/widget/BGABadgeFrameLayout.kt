/*
 * Draws a red dot over its children while isShowBadge is set; the show and hide methods flip the
 * flag and invalidate, so the next draw adds or drops the dot.
 */
package com.melnerex.desktop.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout that can show a small red dot badge at its top right corner over its children.
 */
class BGABadgeFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    /**
     * A 4 dp radius, for example 8 px at density 2.
     */
    private val radius = 4 * resources.displayMetrics.density

    var isShowBadge = false
        private set

    init {
        setWillNotDraw(false)
    }

    fun showCirclePointBadge() {
        isShowBadge = true
        invalidate()
    }

    fun hiddenBadge() {
        isShowBadge = false
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (isShowBadge) {
            // Drawn after the children so it sits on top; the centre is one radius in from the
            // right and top edges, so the dot touches both.
            canvas.drawCircle(width - radius, radius, radius, paint)
        }
    }
}
