/*
 * Turns a WeChat share result broadcast into a ShareListen call. WECHAT_SHARE_SUCCESS calls
 * success() and any other action calls fail(). Every branch then calls ShareUtils.destroy with the
 * receiving context.
 */
package com.melnerex.desktop.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melnerex.desktop.utils.ShareUtils.WECHAT_SHARE_ERROR
import com.melnerex.desktop.utils.ShareUtils.WECHAT_SHARE_SUCCESS
import com.melnerex.desktop.utils.ShareUtils.destroy

class ShareBroadcastReceiver(private val listener: ShareListen) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action == WECHAT_SHARE_SUCCESS) {
            listener.success()
            destroy(context)
        } else if (action == WECHAT_SHARE_ERROR) {
            listener.fail()
            destroy(context)
        } else {
            listener.fail()
            destroy(context)
        }
    }
}
