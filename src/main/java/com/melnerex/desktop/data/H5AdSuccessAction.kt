/*
 * Holds a callback and a possibly null response, and delivers that response to the callback when
 * the action runs.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp

internal class H5AdSuccessAction(
    private val callBack: (result: BaseRsp<*>?) -> Unit,
    private val result: BaseRsp<*>?,
) : () -> Unit {

    override fun invoke() {
        callBack(result)
    }
}
