/*
 * Stand-in for com.dinuscxj:circleprogressbar (not served by a registry): a ring that fills
 * clockwise from the top in proportion to progress / max.
 */
package com.dinuscxj.progressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var max: Int = 100
        set(value) {
            field = if (value > 0) value else 1
            invalidate()
        }

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, max)
            invalidate()
        }

    /**
     * Unlike the library, this stub passes attrs only to View and reads none of its own XML
     * attributes, so the ring is always a 4dp light grey track with an orange arc.
     */
    private val stroke = 4 * resources.displayMetrics.density
    private val back = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.LTGRAY
    }
    private val front = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.rgb(0xFF, 0xA0, 0x00)
    }
    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        val half = stroke / 2
        oval.set(paddingLeft + half, paddingTop + half, width - paddingRight - half, height - paddingBottom - half)
        canvas.drawArc(oval, 0f, 360f, false, back)
        canvas.drawArc(oval, -90f, 360f * progress / max, false, front)
    }
}
