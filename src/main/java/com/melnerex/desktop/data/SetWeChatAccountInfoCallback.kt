/*
 * Reports true on a successful response; on failure it passes "bindWechatFail" to mock before
 * reporting false.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import com.melnerex.universal.extentions.mock

internal class SetWeChatAccountInfoCallback(private val callback: (Boolean) -> Unit) : (BaseRsp<Any>) -> Unit {

    override fun invoke(rsp: BaseRsp<Any>) {
        if (rsp.isSuccess) {
            callback.invoke(true)
        } else {
            mock("bindWechatFail")
            callback.invoke(false)
        }
    }

}
