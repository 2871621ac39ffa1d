/*
 * Forwards the bask-income task status only when the response succeeds and carries a non-null
 * body; if either condition fails, the callback is skipped.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserCompleteBaskIncomeTaskRsp

internal class CheckUserCompleteBaskIncomeTaskCallback(private val success: (dto: CheckUserCompleteBaskIncomeTaskRsp) -> Unit) :
    (BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>) -> Unit {
    override fun invoke(result: BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>) {
        if (result.isSuccess && result.busParam != null) {
            success(result.busParam as CheckUserCompleteBaskIncomeTaskRsp)
        }
    }
}
