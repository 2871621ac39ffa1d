/*
 * Closes the given dialog when a view is clicked; onClick forwards to invoke, which carries a
 * @Debounce(800) annotation.
 */
package com.melnerex.desktop.utils

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melnerex.universal.aspect.annotations.Debounce

/**
 *  描述 : 双倍奖励dialog点击后关闭
 */
internal class ShowDoubleRewardDialogClickListener(private val dialog:AlertDialog):View.OnClickListener {
    override fun onClick(view: View?) {
        invoke(view)
    }

    @Debounce(800)
    fun invoke(view: View?) {
        dialog.cancel()
    }
}
