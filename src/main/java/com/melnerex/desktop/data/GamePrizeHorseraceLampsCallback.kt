/*
 * Passes the prize horserace-lamps body from a successful response to the callback; failed
 * responses are dropped without any call.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetPrizeHorseraceLampsRsp

internal class GamePrizeHorseraceLampsCallback(private val success: (rsp: GetPrizeHorseraceLampsRsp) -> Unit) :
    (BaseRsp<GetPrizeHorseraceLampsRsp>) -> Unit {

    override fun invoke(result: BaseRsp<GetPrizeHorseraceLampsRsp>) {
        if (result.isSuccess) {
            success(result.busParam as GetPrizeHorseraceLampsRsp)
        }
    }
}
