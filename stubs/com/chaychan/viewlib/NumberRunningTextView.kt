// Stand-in for chaychan's NumberRunningTextView (JitPack only, not served here): a TextView whose setContent
// counts up from 0 to the new number; a content with a decimal point runs with two decimals, else in whole
// numbers. The same content again is set without running.
package com.chaychan.viewlib

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class NumberRunningTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private var content: String? = null
    private var animator: ValueAnimator? = null

    fun setContent(str: String) {
        if (str == content) {
            return
        }
        content = str
        animator?.cancel()
        val target = str.toDoubleOrNull()
        if (target == null) {
            text = str
            return
        }
        val money = str.contains(".")
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION).apply {
            addUpdateListener {
                text = if (it.animatedFraction >= 1f) str
                else if (money) String.format("%.2f", target * it.animatedFraction)
                else (target * it.animatedFraction).toLong().toString()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.end()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val DURATION = 1000L
    }
}
