/*
 * Handles the response of a novice red-envelope claim by recording the claim time and toasting the
 * credited amount.
 */
package com.melnerex.desktop.utils

import prinotix.client.enums.NoviceUserPriceUnit
import prinotix.client.models.ReceiveNoviceUserRedEnvelopeRsp
import com.melnerex.universal.extentions.toast

/**
 * 领取新手红包回调
 */
object RedEnvelopeReceivedCallback : (ReceiveNoviceUserRedEnvelopeRsp?) -> Unit {
    override fun invoke(resp: ReceiveNoviceUserRedEnvelopeRsp?) {
        // This is set before the null check, so the time is recorded even for a null response.
        AlertDialogUtils.clickWelcomePacket = System.currentTimeMillis()
        if (resp == null) return
        // Rmb prices are shown as they are; other units are cut to a whole coin count.
        if (resp.priceUnit == NoviceUserPriceUnit.Rmb) toast("${resp.getPrice}元已到账！")
        else toast("${resp.getPrice.toLong()}金币已到账！")
    }
}
