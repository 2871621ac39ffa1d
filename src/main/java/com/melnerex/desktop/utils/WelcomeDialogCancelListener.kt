package com.melnerex.desktop.utils

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * 欢迎弹窗
 * 关闭窗口按钮事件
 */
class WelcomeDialogCancelListener(private val dialog: AlertDialog) : View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        // Cancels rather than dismisses, so any cancel listener set on the dialog also runs.
        dialog.cancel()
    }
}
