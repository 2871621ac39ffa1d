/*
 * Passes busParam to success only on a successful withdrawal submission; failed responses call
 * nothing, so callers get no failure signal.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.SubmitWithdrawRecodeRsp

internal class SubmitWithdrawApplyCallback(private val success: (SubmitWithdrawRecodeRsp) -> Unit) :
    (BaseRsp<SubmitWithdrawRecodeRsp>) -> Unit {

    override fun invoke(rsp: BaseRsp<SubmitWithdrawRecodeRsp>) {
        if (rsp.isSuccess) {
            success.invoke(rsp.busParam as SubmitWithdrawRecodeRsp)
        }
    }

}
