/*
 * Hands the withdrawal-eligibility body to the callback after a successful check; failed responses
 * produce no call, so callers get no failure signal.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserCanWithdrawalRsp

internal class CheckUserCanWithdrawalCallback(private val success: (CheckUserCanWithdrawalRsp) -> Unit) :
    (BaseRsp<CheckUserCanWithdrawalRsp>) -> Unit {

    override fun invoke(result: BaseRsp<CheckUserCanWithdrawalRsp>) {
        if (result.isSuccess) {
            success(result.busParam as CheckUserCanWithdrawalRsp)
        }
    }
}
