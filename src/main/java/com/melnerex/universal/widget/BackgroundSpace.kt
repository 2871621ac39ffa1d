/*
 * Draws only what View.draw already draws, so it just occupies layout room; onMeasure sends the
 * suggested minimum width and height through getDefaultSize2 with the parent's specs, so an
 * EXACTLY spec sets the size and otherwise the minimum is used, capped under AT_MOST.
 */
package com.melnerex.universal.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * 占位view
 */
class BackgroundSpace: View {
    /**
     * The shorter constructors chain to the three-argument one with null attributes and default
     * style 0.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
    }

    /**
     * AT_MOST 时取建议尺寸与限制尺寸中的较小者
     */
    private fun getDefaultSize2(size: Int, measureSpec: Int): Int {
        var result = size
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        // Example: suggested 0 with AT_MOST 300 gives 0, EXACTLY 300 gives 300, UNSPECIFIED gives
        // 0.
        when (specMode) {
            MeasureSpec.UNSPECIFIED -> result = size
            MeasureSpec.AT_MOST -> result = Math.min(size, specSize)
            MeasureSpec.EXACTLY -> result = specSize
        }
        return result
    }

    @Deprecated(
        "Use framework {@link android.widget.Space} class instead.",
        ReplaceWith("android.widget.Space"), DeprecationLevel.WARNING
    ) override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize2(
                suggestedMinimumWidth,
                widthMeasureSpec
            ), getDefaultSize2(suggestedMinimumHeight, heightMeasureSpec)
        )
    }
}
