/*
 * Handles ShareSDK share results. onCancel, onError and onComplete each clear
 * ShareUtils.isClickShareDialog. A completed share reports the reward task when shareFrom is 2;
 * otherwise it records the invitation share and posts refresh_webView. Both paths then show the
 * success dialog. isShareWx and shareFrom are read from ShareUtils at callback time, so they must
 * be set before the share starts.
 */
package com.melnerex.desktop.utils

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.utils.ShareUtils.isClickShareDialog
import com.melnerex.desktop.utils.ShareUtils.isShareWx
import com.melnerex.desktop.utils.ShareUtils.shareFrom
import com.melnerex.desktop.utils.ShareUtils.showSuccessDialog
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.toast

/**
 * ShareSDK 分享结果回调；微信分享时延迟 12 秒再上报。
 */
class PlatActListener : PlatformActionListener {
    /**
     * Clearing the flag lets the next share tap go through; ShareWechatClickListener returns early
     * while it is true.
     */
    override fun onCancel(platform: Platform?, action: Int) {
        isClickShareDialog = false
    }

    override fun onError(platform: Platform?, action: Int, error: Throwable?) {
        isClickShareDialog = false
        // The -2 suffix sets this toast apart from the "-1" toast in ShareListenerImpl.fail.
        toast("分享失败！-2")
    }

    override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) {
        isClickShareDialog = false
        if (shareFrom == 2) {//分享奖励
            if (isShareWx) {
                postDelayed(12000L) {
                    DataManager.reportShareTask { }
                    showSuccessDialog()
                }
            } else {
                DataManager.reportShareTask { }
                showSuccessDialog()
            }
        } else {
            if (isShareWx) {
                postDelayed(12000L) {
                    // The callback is empty, so the result of recording the share is ignored.
                    DataManager.shareInvitationUrl(false) {

                    }
                    LiveEventBus.get().with("refresh_webView", Boolean::class.java)
                        .post(true)
                    showSuccessDialog()
                }
            } else {
                DataManager.shareInvitationUrl(false) {

                }
                LiveEventBus.get().with("refresh_webView", Boolean::class.java)
                    .post(true)
                showSuccessDialog()
            }
        }
        // This runs as soon as the branch is chosen, not after the delay, so on WeChat it comes
        // before the report.
        DataManager.todayShareInvitationUrl()
    }

}
