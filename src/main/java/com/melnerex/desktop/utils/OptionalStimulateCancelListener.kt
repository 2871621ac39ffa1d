/*
 * Click handler for a dialog's close button: it cancels the given dialog unless NoDoubleClickUtils
 * flags the click as a repeat.
 */
package com.melnerex.desktop.utils

import android.view.View
import com.melnerex.universal.widget.MyDialog
import com.melnerex.universal.utils.NoDoubleClickUtils

/**
 * 选择激励视频窗
 * 关闭窗口事件
 */
class OptionalStimulateCancelListener(private val dialog: MyDialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            dialog.cancel()
        }
    }
}
