/*
 * Resolves the Activity behind a View or Context by recursively unwrapping ContextWrapper layers;
 * the compat variants narrow that same result to AppCompatActivity.
 */
package com.melnerex.universal.finder

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.TintContextWrapper
import kotlin.jvm.JvmStatic

/**
 * <p>@describe 查找Activity
 *
 */

object ActivityFinder {

    @JvmStatic
    fun find(anchor: View?): Activity? {
        val ctx = anchor?.context
        return find(ctx)
    }

    @JvmStatic
    fun find(context: Context?): Activity? {
        return scanForActivity(context)
    }

    @JvmStatic
    fun findCompat(anchor: View?): AppCompatActivity? {
        val activity = find(anchor)
        // The safe cast yields null, not an exception, when the host is a plain Activity.
        return activity as? AppCompatActivity
    }

    @JvmStatic
    fun findCompat(context: Context?): AppCompatActivity? {
        val activity = find(context)
        return activity as? AppCompatActivity
    }

    @JvmStatic
    private fun scanForActivity(context: Context?): Activity? {
        var activity = context as? Activity
        if (activity == null) activity = (context as? TintContextWrapper)?.run { scanForActivity(baseContext) }
        if (activity != null) return activity
        // Each recursive call peels one layer through baseContext; a context that is neither an
        // Activity nor a wrapper, or null, ends the search with null.
        return (context as? ContextWrapper)?.run { scanForActivity(baseContext) }
    }

}
