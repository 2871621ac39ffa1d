/*
 * Passes the double-open-box result to the callback after a successful response; a failed response
 * leaves the callback uncalled.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.DoubleOpenBoxRsp

internal class DoubleOpenBoxCallback(private val success: (doubleOpenBoxRsp: DoubleOpenBoxRsp) -> Unit) :
    (BaseRsp<DoubleOpenBoxRsp>) -> Unit {
    override fun invoke(result: BaseRsp<DoubleOpenBoxRsp>) {
        if (result.isSuccess) {
            success(result.busParam as DoubleOpenBoxRsp)
        }
    }
}
