/*
 * Click listener that cancels the AlertDialog it was built with, whatever view was clicked.
 */
package com.melnerex.desktop.mvp.view.fragment

import android.view.View
import androidx.appcompat.app.AlertDialog

class DialogCancelClickListener(private val dialog: AlertDialog):View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.cancel()
    }
}
