/*
 * Wraps an item view and caches child view lookups and arbitrary tags. It holds the parent, its
 * Activity and its LifecycleOwner through weak references. When a parent is passed in, a detach
 * listener on that parent runs each registered destroy callback once. It then clears every cache
 * and reference, so later lookups of activity or lifecycleOwner return null.
 */
package com.melnerex.universal.recyclerview.holder

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.melnerex.universal.finder.ActivityFinder
import com.melnerex.universal.finder.LifecycleOwnerFinder

import java.lang.ref.WeakReference

/**
 * 通用 ViewHolder
 */
open class CommonViewHolder(
    itemView: View,
    parent: ViewGroup? = null
) : RecyclerView.ViewHolder(itemView) {

    private val map by lazy { mutableMapOf<Int, View>() }
    private val tags by lazy { mutableMapOf<Any, Any?>() }
    /**
     * Keyed by tag, so each tag keeps only its first registered block.
     */
    private val destroyCallbacks by lazy { mutableMapOf<Any, () -> Unit>() }

    /**
     * Weak references let the parent and its owners be collected even while this holder is still
     * alive.
     */
    private var parentRef: WeakReference<View>? = null
    private var activityRef: WeakReference<Activity>? = null
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null

    init {
        if (parent != null) {
            parentRef = WeakReference(parent)

            ActivityFinder.find(parent)?.let {
                activityRef = WeakReference(it)
            }

            LifecycleOwnerFinder.find(parent)?.let {
                lifecycleOwnerRef = WeakReference(it)
            }

            parent.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View?) {}
                override fun onViewDetachedFromWindow(v: View?) {
                    // The listener removes itself, so the cleanup runs on the first detach only.
                    v?.removeOnAttachStateChangeListener(this)
                    destroyCallbacks.values.forEach { it() }
                    destroyCallbacks.clear()
                    parentRef?.clear()
                    activityRef?.clear()
                    lifecycleOwnerRef?.clear()
                    map.clear()
                    tags.clear()
                }
            })
        }
    }

    fun setTag(key: Any, tag: Any?) {
        tags[key] = tag
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getTag(key: Any, defaultValve: T): T {
        val tag = tags[key]
        return if (tag != null) tag as T else {
            tags[key] = defaultValve
            defaultValve
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getTag(key: Any, defaultValve: () -> T): T {
        val tag = tags[key]
        return if (tag != null) tag as T else {
            defaultValve().also { tags[key] = it }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getTag(key: Any): T? {
        return tags[key] as? T
    }

    fun <R : Any> ifIsDestroyCalled(tag: R, block: (R) -> Unit) {
        if (destroyCallbacks.containsKey(tag)) return
        this.destroyCallbacks[tag] = { block(tag) }
    }

    /**
     * Falls back to searching from the parent and caches any result found. After a detach, both
     * references are cleared, so this yields null.
     */
    val lifecycleOwner: LifecycleOwner?
        get() = lifecycleOwnerRef?.get()
            ?: LifecycleOwnerFinder.find(parentRef?.get())?.also {
                lifecycleOwnerRef = WeakReference(it)
            }

    fun addLifeCycleObserver(observer: LifecycleObserver) {
        lifecycleOwner?.lifecycle?.addObserver(observer)
    }

    val activity: Activity?
        get() = activityRef?.get() ?: ActivityFinder.find(parentRef?.get())?.also {
            activityRef = WeakReference(it)
        }

    /**
     * Only views that are found get cached, so a missing id is looked up again on every call.
     */
    fun <T : View?> getView(id: Int): T? {
        var view = map[id]
        if (view == null) {
            view = itemView.findViewById(id)
            if (view != null) {
                map[id] = view
            }
        }
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }

    val context: Context
        get() = itemView.context

    fun onClick(listener: (View) -> Unit) {
        itemView.setOnClickListener(listener)
    }

    /**
     * Ids that resolve to no view are skipped silently.
     */
    fun onClick(ids: IntArray, listener: (View) -> Unit) {
        ids.map {
            getView<View>(it)
        }.filterNotNull().forEach { view ->
            view.setOnClickListener(listener)
        }
    }

    /**
     * Null if no parent was given, the parent has been collected, or the parent is not a
     * RecyclerView.
     */
    val recyclerView: RecyclerView?
        get() = parentRef?.get() as? RecyclerView

}
