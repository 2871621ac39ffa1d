/*
 * Passes each paged flow amount list response to the wrapped callback unchanged, so failed
 * responses reach the caller too and it must check them.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BasePageRsp
import prinotix.client.models.UserFlowAmountListRsp

/**
 * 流水明细回调
 */
internal class GetUserFlowAmountListCallback(val callback: (BasePageRsp<UserFlowAmountListRsp>) -> Unit) : (BasePageRsp<UserFlowAmountListRsp>) -> Unit {
    override fun invoke(payload: BasePageRsp<UserFlowAmountListRsp>) {
        callback(payload)
    }
}
