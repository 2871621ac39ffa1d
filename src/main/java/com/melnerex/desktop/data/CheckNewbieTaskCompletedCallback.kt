/*
 * Passes the newbie-task completion body to the callback when the check succeeds; on failure the
 * callback is never invoked.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckNewbieTaskCompletedRsp

internal class CheckNewbieTaskCompletedCallback(private val success: (dto: CheckNewbieTaskCompletedRsp) -> Unit) :
    (BaseRsp<CheckNewbieTaskCompletedRsp>) -> Unit {
    override fun invoke(result: BaseRsp<CheckNewbieTaskCompletedRsp>) {
        if (result.isSuccess) {
            success(result.busParam as CheckNewbieTaskCompletedRsp)
        }
    }
}
