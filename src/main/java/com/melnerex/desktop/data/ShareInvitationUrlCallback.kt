/*
 * Singleton handler for callers that need a response function but no reaction.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp

internal object ShareInvitationUrlCallback : (BaseRsp<Any>) -> Unit {

    // The response is ignored.
    override fun invoke(rsp: BaseRsp<Any>) {
    }

}
