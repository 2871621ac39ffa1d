/*
 * Overlays one view on an activity's FrameLayout and ties it to that activity's lifecycle.
 * Construction registers the instance as a lifecycle observer and finds the host FrameLayout,
 * giving it a LayoutTransition so adding, removing and visibility changes animate. attach must run
 * before show, hide, setOnClickListener or getView, which all act on the held view and do nothing
 * before it. The view is held only weakly, so once no layout keeps it, it may be collected.
 */
package com.melnerex.universal.attacher

import android.animation.LayoutTransition
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.melnerex.universal.finder.ViewFinder

import java.lang.ref.WeakReference

@Suppress("unused")
class FrameLayoutAttacher private constructor(activity: FragmentActivity?) :
    DefaultLifecycleObserver {

    private var activity: FragmentActivity? = activity
    private var parent: FrameLayout? = null
    private var isAttached = false
    private var isShown = false
    private var view: WeakReference<View>? = null
    init {
        this.activity?.let { it.lifecycle.addObserver(this) }
        // parent stays null when ViewFinder returns null, and then attach and remove change
        // nothing on screen.
        parent = ViewFinder.findFromActivity(this.activity as Activity, FrameLayout::class.java)
        parent?.layoutTransition = LayoutTransition()
    }

    /**
     * Runs on the activity's ON_DESTROY or through destroy(); clearing activity makes any later
     * destroy() call do nothing.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        parent?.removeView(view?.get())
        view = null
        activity = null
    }

    fun destroy() {
        activity?.let { onDestroy(it) }
    }

    fun setOnClickListener(listener: (View) -> Unit) {
        view?.get()?.setOnClickListener {
            listener(it)
        }
    }

    fun attach(
        view: View,
        layoutParams: ViewGroup.LayoutParams? = null,
        initializer: ((View, FrameLayoutAttacher) -> Unit)? = null
    ): FrameLayoutAttacher {
        // isAttached is never reset, not even by remove or onDestroy, so one attacher adds at most
        // one view in its lifetime.
        if (isAttached) return this
        // Params already on the view always win; the passed params apply only when the view has
        // none, and WRAP_CONTENT in both directions is used when neither exists.
        if (layoutParams == null && view.layoutParams == null) {
            view.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        } else if (view.layoutParams == null) {
            view.layoutParams = layoutParams
        }

        parent?.addView(view)
        // The initializer runs before the weak reference is stored, so show, hide or getView
        // called inside it still see no view.
        initializer?.invoke(view, this)
        isAttached = true
        this.view = WeakReference(view)

        return this
    }

    /**
     * Detaches the view but keeps the reference and isAttached, so show and hide still act on the
     * detached view and a later attach is ignored.
     */
    fun remove() {
        if (view == null || parent == null) return
        parent?.removeView(view?.get())
    }

    /**
     * isShown records only the last request and is set even if the weak reference has already been
     * cleared.
     */
    fun show() {
        if (view == null) return
        isShown = true
        view?.let {
            it.get()?.visibility = View.VISIBLE
        }
    }

    fun hide() {
        if (view == null) return
        isShown = false
        view?.let {
            it.get()?.visibility = View.GONE
        }
    }

    fun getView() = view?.get()

    companion object {
        @JvmStatic
        fun create(activity: FragmentActivity) = FrameLayoutAttacher(activity)
    }

}
