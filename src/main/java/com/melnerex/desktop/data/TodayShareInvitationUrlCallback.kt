/*
 * Singleton handler giving callers a response function that takes no action.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp

internal object TodayShareInvitationUrlCallback : (BaseRsp<Any>) -> Unit {

    // The response is ignored.
    override fun invoke(rsp: BaseRsp<Any>) {
    }

}
