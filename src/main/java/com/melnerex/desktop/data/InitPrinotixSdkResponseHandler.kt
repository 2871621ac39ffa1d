/*
 * Inspects each Prinotix response and returns whether normal handling should go on. An
 * unauthorized code either uses up a one-shot skip-login flag and returns true, or logs out and
 * returns false. Network-unavailable shows a toast, posts a nonetwork event and returns false. Any
 * other failure toasts its message and returns true.
 */
package com.melnerex.desktop.data

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp
import android.content.Context
import com.umeng.analytics.MobclickAgent
import com.melnerex.desktop.R
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.toast

internal class InitPrinotixSdkResponseHandler(val context: Context) : (String, Int, String, BaseRsp<*>) -> Boolean {
    override fun invoke(url: String, statusCode: Int, body: String, baseRsp: BaseRsp<*>): Boolean {
        if (baseRsp.code == BaseRspCode.Unauthorization.value) {
            // If both skip flags are set, one unauthorized response clears only the account flag,
            // and the next clears the base info flag.
            if (DataManager.mSkipLoginByBaseInfoReq || DataManager.mSkipLoginByAccountReq) {
                //跳过登录后，设置为false，不再跳过登录
                if (DataManager.mSkipLoginByAccountReq) {
                    DataManager.mSkipLoginByAccountReq = false
                } else {
                    DataManager.mSkipLoginByBaseInfoReq = false
                }
            } else {
                // The error is reported only when a token existed, so unauthorized replies sent
                // while logged out are not reported.
                if (!DataManager.getAppAuthToken().isNullOrEmpty()) {
                    MobclickAgent.reportError(
                        context,
                        "Unauthorization: $url"
                    )
                }
                DataManager.clearByLogout()
                return false
            }
        } else if (baseRsp.code == BaseRspCode.NetWorkUnavailable.value) {
            toast(context.getString(R.string.net_error))
            LiveEventBus.get().with("nonetwork", String::class.java).post("")
            return false
        } else {
            if (!baseRsp.isSuccess && !baseRsp.msg.isNullOrEmpty() && baseRsp.msg != "每天同一用户超过规定次数") {
                toast(baseRsp.msg)
            }
        }
        return true
    }
}
