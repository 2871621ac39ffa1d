package com.melnerex.desktop.utils

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.extentions.mock

/**
 * 欢迎弹窗
 * 关闭窗口按钮事件
 */
class WelcomeBackClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Debounce(800)
    override fun onClick(v: View) {
        // The click is recorded through mock before the dialog is cancelled; the 800 ms debounce
        // stops repeated taps from recording twice.
        mock("clickWelcomeBack")
        dialog.cancel()
    }
}
