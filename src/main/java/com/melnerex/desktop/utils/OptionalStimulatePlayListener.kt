/*
 * Click handler for the play button: on a click that is not a repeat, it cancels the dialog. It
 * then starts an incentive video, and TodayIncentiveVideoCountUpdater is the callback that updates
 * today's watched count.
 */
package com.melnerex.desktop.utils

import android.view.View
import com.melnerex.universal.widget.MyDialog
import com.melnerex.universal.utils.NoDoubleClickUtils

/**
 * 选择激励视频窗
 * 播放按钮事件
 */
class OptionalStimulatePlayListener(private val dialog: MyDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            dialog.cancel()
            AlertDialogUtils.playIncentiveVideo(TodayIncentiveVideoCountUpdater)
        }
    }
}
