/*
 * Stand-in for the guide overlay library com.binioter:guideview (not served by a registry):
 * GuideBuilder collects the target view and the pieces; Guide lays a dimmed full-screen mask over
 * the activity with a clear window around the target and the pieces placed beside it. A tap on the
 * mask dismisses it.
 */
package com.binioter.guideview

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class GuideBuilder {
    interface OnVisibilityChangedListener {
        fun onShown()
        fun onDismiss()
    }

    internal var targetView: View? = null
    internal var alpha = 255
    internal var corner = 0
    internal var overlayTarget = false
    internal var outsideTouchable = false
    internal var listener: OnVisibilityChangedListener? = null
    internal val components = ArrayList<Component>()

    fun setTargetView(view: View?) = apply { targetView = view }
    fun setAlpha(alpha: Int) = apply { this.alpha = alpha.coerceIn(0, 255) }
    fun setHighTargetCorner(corner: Int) = apply { this.corner = corner }
    fun setOverlayTarget(overlay: Boolean) = apply { overlayTarget = overlay }
    fun setOutsideTouchable(touchable: Boolean) = apply { outsideTouchable = touchable }
    fun setOnVisibilityChangedListener(l: OnVisibilityChangedListener?) = apply { listener = l }
    fun addComponent(component: Component) = apply { components.add(component) }
    fun createGuide(): Guide = Guide(this)
}

class Guide internal constructor(private val builder: GuideBuilder) {
    private var shouldCheckLocInWindow = true
    private var mask: MaskView? = null

    fun setShouldCheckLocInWindow(check: Boolean) {
        shouldCheckLocInWindow = check
    }

    fun show(activity: Activity?) {
        if (activity == null || mask != null) return
        // The mask goes into the content view, so it leaves out the status bar. The library's
        // Guide adds it to the window's decor view by default.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val target = targetRect(content)
        val view = MaskView(activity, target, builder)
        view.setOnClickListener { dismiss() }
        val inflater = LayoutInflater.from(activity)
        builder.components.forEach { view.addView(place(it, it.getView(inflater), target, content)) }
        content.addView(view, ViewGroup.LayoutParams(-1, -1))
        mask = view
        builder.listener?.onShown()
    }

    fun dismiss() {
        val view = mask ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        mask = null
        builder.listener?.onDismiss()
    }

    /** The target's rectangle in the content view's coordinates. */
    private fun targetRect(content: View): Rect {
        val target = builder.targetView ?: return Rect()
        val t = IntArray(2)
        val c = IntArray(2)
        if (shouldCheckLocInWindow) {
            target.getLocationInWindow(t); content.getLocationInWindow(c)
        } else {
            target.getLocationOnScreen(t); content.getLocationOnScreen(c)
        }
        val left = t[0] - c[0]
        val top = t[1] - c[1]
        return Rect(left, top, left + target.width, top + target.height)
    }

    private fun place(component: Component, view: View, target: Rect, content: View): View {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(content.width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(content.height, View.MeasureSpec.AT_MOST)
        )
        val w = view.measuredWidth
        val h = view.measuredHeight
        val along = when (component.getFitPosition()) {
            Component.FIT_END -> 1
            Component.FIT_CENTER -> 2
            else -> 0
        }
        fun alignX() = when (along) { 1 -> target.right - w; 2 -> target.centerX() - w / 2; else -> target.left }
        fun alignY() = when (along) { 1 -> target.bottom - h; 2 -> target.centerY() - h / 2; else -> target.top }
        val (x, y) = when (component.getAnchor()) {
            Component.ANCHOR_LEFT -> (target.left - w) to alignY()
            Component.ANCHOR_TOP -> alignX() to (target.top - h)
            Component.ANCHOR_RIGHT -> target.right to alignY()
            Component.ANCHOR_BOTTOM -> alignX() to target.bottom
            else -> alignX() to alignY()
        }
        view.layoutParams = FrameLayout.LayoutParams(-2, -2).apply {
            leftMargin = x + component.getXOffset()
            topMargin = y + component.getYOffset()
        }
        return view
    }
}

/** Dims everything but the target (kept clear unless the target is overlaid). */
internal class MaskView(context: Context, private val target: Rect, private val builder: GuideBuilder) :
    FrameLayout(context) {
    private val dim = Paint().apply { color = Color.argb(builder.alpha, 0, 0, 0) }
    private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    init {
        setWillNotDraw(false)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dim)
        if (!builder.overlayTarget && !target.isEmpty) {
            val r = builder.corner.toFloat()
            canvas.drawRoundRect(RectF(target), r, r, clear)
        }
    }
}
