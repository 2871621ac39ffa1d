/*
 * For a successful user information update, runs success first and then shows a fixed success
 * toast; failed responses do nothing here.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import com.melnerex.universal.extentions.toast

internal class PrefectUserInformationCallback(val success: () -> Unit) : (BaseRsp<Any>) -> Unit {
    override fun invoke(payload: BaseRsp<Any>) {
        if (payload.isSuccess) {
            success()
            toast("设置成功！")
        }
    }
}
