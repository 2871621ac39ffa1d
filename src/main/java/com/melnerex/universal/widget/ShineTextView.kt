/*
 * Paints the text with a gradient from the text colour to white and back, and shifts it sideways
 * on each animation frame so a light band sweeps over the text; the gradient is rebuilt on each
 * size change and the animation runs only while the view is attached.
 */
package com.melnerex.universal.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view with a light band sweeping across its text over and over while it is on screen.
 */
class ShineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val shaderMatrix = Matrix()
    private var gradient: LinearGradient? = null
    /**
     * Offsets from -1 to 2 widths carry the half-width band from fully off the left edge to fully
     * off the right, and CLAMP keeps the base colour on both sides of it.
     */
    private val animator = ValueAnimator.ofFloat(-1f, 2f).apply {
        duration = 1500
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            shaderMatrix.setTranslate(width * (it.animatedValue as Float), 0f)
            gradient?.setLocalMatrix(shaderMatrix)
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val base = currentTextColor
        gradient = LinearGradient(0f, 0f, w / 2f, 0f, intArrayOf(base, Color.WHITE, base), null, Shader.TileMode.CLAMP)
        paint.shader = gradient
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }
}
