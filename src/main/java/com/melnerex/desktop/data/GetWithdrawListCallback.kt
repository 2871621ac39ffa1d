/*
 * Passes every paged withdraw list response directly to the callback, leaving both success checks
 * and paging to the caller.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BasePageRsp
import prinotix.client.models.WithdrawListItemRsp

internal class GetWithdrawListCallback(val callback: (BasePageRsp<WithdrawListItemRsp>) -> Unit) : (BasePageRsp<WithdrawListItemRsp>) -> Unit {
    override fun invoke(payload: BasePageRsp<WithdrawListItemRsp>) = callback(payload)
}
