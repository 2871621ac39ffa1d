/*
 * Calls success on both outcomes: with busParam when the response succeeds, otherwise with
 * ReportScoreRsp(0, 0), so callers get a zeroed result instead of silence.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.ReportScoreRsp

internal class ReportScoreCallback(private val success: (ReportScoreRsp) -> Unit) :
    (BaseRsp<ReportScoreRsp>) -> Unit {

    override fun invoke(rsp: BaseRsp<ReportScoreRsp>) {
        if (rsp.isSuccess) {
            success.invoke(rsp.busParam as ReportScoreRsp)
        } else {
            success.invoke(ReportScoreRsp(0, 0))
        }
    }

}
