/*
 * For a successful launch activity withdrawal response, casts busParam to
 * LaunchActivityWithdrawalRsp and hands it to success; failed responses get no callback.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.LaunchActivityWithdrawalRsp

internal class LaunchActivityWithdrawalCallback(val success: (LaunchActivityWithdrawalRsp) -> Unit) : (BaseRsp<LaunchActivityWithdrawalRsp>) -> Unit {
    override fun invoke(payload: BaseRsp<LaunchActivityWithdrawalRsp>) {
        if (payload.isSuccess) {
            success(payload.busParam as LaunchActivityWithdrawalRsp)
        }
    }
}
