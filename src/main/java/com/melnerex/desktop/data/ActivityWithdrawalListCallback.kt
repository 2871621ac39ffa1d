/*
 * Unwraps a withdrawal-activity list response for a callback that takes the list, calling it only
 * when the response reports success; on failure nothing is called.
 */
package com.melnerex.desktop.data

import prinotix.client.models.ActivityWithdrawalListRsp
import prinotix.client.models.BaseRsp

internal class ActivityWithdrawalListCallback(private val success: (adapterData: List<ActivityWithdrawalListRsp>) -> Unit) :
    (BaseRsp<List<ActivityWithdrawalListRsp>>) -> Unit {

    override fun invoke(result: BaseRsp<List<ActivityWithdrawalListRsp>>) {
        if (result.isSuccess) {
            success(result.busParam as List<ActivityWithdrawalListRsp>)
        }
    }
}
