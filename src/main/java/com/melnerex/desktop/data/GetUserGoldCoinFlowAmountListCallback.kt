/*
 * Relays each paged gold coin flow list response to the wrapped callback as is, so the caller has
 * to detect failures itself.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BasePageRsp
import prinotix.client.models.UserGoldCoinFlowAmountListRsp

/**
 * 金币明细回调
 */
internal class GetUserGoldCoinFlowAmountListCallback(val callback: (BasePageRsp<UserGoldCoinFlowAmountListRsp>) -> Unit) : (BasePageRsp<UserGoldCoinFlowAmountListRsp>) -> Unit {
    override fun invoke(payload: BasePageRsp<UserGoldCoinFlowAmountListRsp>) {
        callback(payload)
    }
}
