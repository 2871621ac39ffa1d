/*
 * Click listener that cancels the given AlertDialog on any click, whichever view was tapped.
 */
package com.melnerex.desktop.utils

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class DoubleRewardCancelListener(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) = dialog.cancel()

}
