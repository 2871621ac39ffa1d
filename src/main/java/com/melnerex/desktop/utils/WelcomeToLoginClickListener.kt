/*
 * Click handler for the welcome dialog's claim button: if DataManager.isLogin passes for
 * WelcomePacket, it requests the novice red envelope. RedEnvelopeReceivedCallback handles the
 * reply.
 */
package com.melnerex.desktop.utils

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.model.enums.LoginCallerType
import com.melnerex.universal.aspect.annotations.Debounce

/**
 * 欢迎弹窗
 * 领取新手红包按钮事件
 */
class WelcomeToLoginClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    @Debounce(800)
    override fun onClick(v: View) {
        if (DataManager.isLogin(LoginCallerType.WelcomePacket))
            DataManager.receiveNoviceUserRedEnvelope(RedEnvelopeReceivedCallback)
        // The dialog is cancelled whether or not the login check passed.
        dialog.cancel()
    }

}
