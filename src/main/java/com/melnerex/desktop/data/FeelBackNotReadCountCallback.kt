/*
 * Extracts only the unread feedback count from a successful response, so the callback receives a
 * plain Int rather than the response object.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.FeelBackNotReadCountRsp

internal class FeelBackNotReadCountCallback(private val success: (notReadCount: Int) -> Unit) :
    (BaseRsp<FeelBackNotReadCountRsp>) -> Unit {

    override fun invoke(result: BaseRsp<FeelBackNotReadCountRsp>) {
        if (result.isSuccess) {
            success(result.busParam!!.notReadCount)
        }
    }
}
