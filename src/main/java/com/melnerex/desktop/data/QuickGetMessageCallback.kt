/*
 * Caches a successful response's message list in DataManager.quickMsg and hands it to success;
 * failures call nothing, and a null busParam throws at the assertion.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.MessageDTO

internal class QuickGetMessageCallback(private val success: (List<MessageDTO>) -> Unit) :
    (BaseRsp<MutableList<MessageDTO>>) -> Unit {
    override fun invoke(rsp: BaseRsp<MutableList<MessageDTO>>) {
        if (rsp.isSuccess) {
            DataManager.quickMsg = rsp.busParam
            success.invoke(DataManager.quickMsg!!)
        }
    }
}
