/*
 * Forwards each withdraw detail response to the callback unchanged, leaving success checks to the
 * caller; invoke returns whatever the callback returns, which is Unit.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserWithdrawDetailsRsp

internal class GetWithdrawDetailCallback(val callback: (BaseRsp<UserWithdrawDetailsRsp>) -> Unit) : (BaseRsp<UserWithdrawDetailsRsp>) -> Unit {
    override fun invoke(payload: BaseRsp<UserWithdrawDetailsRsp>) = callback(payload)
}
