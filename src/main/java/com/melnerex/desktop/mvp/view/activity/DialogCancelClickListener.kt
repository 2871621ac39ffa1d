/*
 * Click listener that cancels the given dialog on every click, whichever view was clicked.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View
import com.melnerex.universal.widget.MyDialog

internal class DialogCancelClickListener(private val dialog: MyDialog): View.OnClickListener {

    override fun onClick(view: View) {
        dialog.cancel()
    }
}
