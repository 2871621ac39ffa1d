/*
 * Click listener that cancels the given MyDialog and then ends the whole process with exit status
 * 0.
 */
package com.melnerex.desktop.utils

import android.view.View
import com.melnerex.universal.widget.MyDialog
import com.melnerex.universal.utils.NoDoubleClickUtils
import kotlin.system.exitProcess

internal class OptionalExitListener(private val dialog: MyDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            // Cancel comes first because nothing after exitProcess runs.
            dialog.cancel()
            exitProcess(0)
        }
    }

}
