package com.melnerex.universal.utils

import android.view.View
import android.view.ViewGroup

/**
 * A view must leave its old parent before another parent can take it.
 */
object Utils {
    /** Takes [view] out of its parent, if it has one. */
    @JvmStatic
    fun removeViewFormParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
