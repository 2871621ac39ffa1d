/*
 * Reduces a reward response to its success flag: true when isSuccess holds and false otherwise,
 * ignoring msg and busParam.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp

internal class ReceiveNewbieTaskRewardCallback(private val success: (Boolean) -> Unit) :
    (BaseRsp<Any>) -> Unit {

    override fun invoke(rsp: BaseRsp<Any>) {
        if (rsp.isSuccess) {
            success.invoke(true)
        } else {
            success.invoke(false)
        }
    }
}
