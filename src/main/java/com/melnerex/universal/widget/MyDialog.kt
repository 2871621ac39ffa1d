package com.melnerex.universal.widget

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * A dialog in the given style whose whole content is one view.
 */
class MyDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Replaces any content view set before.
     */
    fun setView(view: View) {
        setContentView(view)
    }
}
