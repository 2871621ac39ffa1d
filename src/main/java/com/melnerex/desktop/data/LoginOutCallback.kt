/*
 * After a successful logout response, clears local login state, shows the server message at once,
 * and calls success 600 ms later through DataManager.postDelayed.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.toast

internal class LoginOutCallback(val success: () -> Unit) : (BaseRsp<Any>) -> Unit {
    override fun invoke(payload: BaseRsp<Any>) {
        if (payload.isSuccess) {
            DataManager.clearByLogout()
            DataManager.postDelayed(600L) { success() }
            toast(payload.msg)
        }
    }
}
