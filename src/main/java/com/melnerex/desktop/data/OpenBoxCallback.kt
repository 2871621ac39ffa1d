/*
 * Unwraps a successful open box response and gives the cast payload to success; failed responses
 * produce no callback.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.OpenBoxRsp

internal class OpenBoxCallback(val success: (OpenBoxRsp) -> Unit) : (BaseRsp<OpenBoxRsp>) -> Unit {
    override fun invoke(payload: BaseRsp<OpenBoxRsp>) {
        if (payload.isSuccess) {
            success(payload.busParam as OpenBoxRsp)
        }
    }
}
