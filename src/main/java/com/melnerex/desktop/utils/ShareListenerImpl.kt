/*
 * Handles outcomes passed through ShareListen. Both outcomes clear isClickShareDialog. A success
 * reports the reward task and shows the dialog 12 seconds later, but only when shareFrom is 2.
 */
package com.melnerex.desktop.utils

import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.utils.ShareUtils.isClickShareDialog
import com.melnerex.desktop.utils.ShareUtils.shareFrom
import com.melnerex.desktop.utils.ShareUtils.showSuccessDialog
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.toast

class ShareListenerImpl : ShareListen {
    override fun success() {
        isClickShareDialog = false
        if (shareFrom == 2) {//分享奖励
            postDelayed(12000L) {//分享后12秒上报
                DataManager.reportShareTask { }
                showSuccessDialog()
            }
        }
        // This runs at once on every success, whatever shareFrom is.
        DataManager.todayShareInvitationUrl()
    }

    override fun fail() {
        toast("分享失败！-1")
        isClickShareDialog = false
    }

}
