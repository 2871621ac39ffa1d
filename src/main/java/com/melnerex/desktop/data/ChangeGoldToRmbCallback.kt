/*
 * Forwards only the success flag of a gold-to-RMB exchange response, on success and failure alike.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp

internal class ChangeGoldToRmbCallback(private val callback: (isSuccess: Boolean) -> Unit) :
    (BaseRsp<Any>) -> Unit {

    override fun invoke(result: BaseRsp<Any>) {
        callback(result.isSuccess)
    }
}
