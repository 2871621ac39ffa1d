package com.melnerex.desktop.utils

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * 欢迎弹窗
 * 关闭窗口按钮事件
 */
class WelcomeToLoginCancelListener(private val dialog: AlertDialog) : View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        // Closes the dialog without claiming the red envelope.
        dialog.cancel()
    }
}
