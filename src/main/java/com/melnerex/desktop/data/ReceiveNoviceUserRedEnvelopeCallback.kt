/*
 * Passes the result to success on a successful response, or null when the failure msg equals the
 * one fixed text checked here; any other failure calls nothing.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.ReceiveNoviceUserRedEnvelopeRsp

internal class ReceiveNoviceUserRedEnvelopeCallback(private val success: (ReceiveNoviceUserRedEnvelopeRsp?) -> Unit) :
    (BaseRsp<ReceiveNoviceUserRedEnvelopeRsp>) -> Unit {

    override fun invoke(rsp: BaseRsp<ReceiveNoviceUserRedEnvelopeRsp>) {
        if (rsp.isSuccess) {
            success.invoke(rsp.busParam as ReceiveNoviceUserRedEnvelopeRsp)
        } else if (rsp.msg == "新手红包不能重复领取") {
            success.invoke(null)
        }
    }
}
