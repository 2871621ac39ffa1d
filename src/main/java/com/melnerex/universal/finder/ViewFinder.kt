package com.melnerex.universal.finder

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Finds views in an activity's view tree.
 */
object ViewFinder {

    /**
     * The first view of [clazz] (depth first, from the decor view) that passes [filter].
     */
    @JvmStatic
    fun <T : View> findFromActivity(activity: Activity, clazz: Class<T>, filter: T.() -> Boolean = { true }): T? =
        find(activity.window?.decorView, clazz, filter)

    private fun <T : View> find(view: View?, clazz: Class<T>, filter: T.() -> Boolean): T? {
        view ?: return null
        // The view itself is tested before its children, so an outer match wins over one inside
        // it.
        if (clazz.isInstance(view) && clazz.cast(view)!!.filter()) return clazz.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                // Stops at the first child subtree that holds a match.
                find(view.getChildAt(i), clazz, filter)?.let { return it }
            }
        }
        return null
    }
}
