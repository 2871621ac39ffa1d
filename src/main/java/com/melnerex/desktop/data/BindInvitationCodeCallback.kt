/*
 * Reports an invitation-code binding result as a Boolean, so the callback also runs on failure,
 * receiving false.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp

internal class BindInvitationCodeCallback(private val success: (isSuccess: Boolean) -> Unit) :
    (BaseRsp<Any>) -> Unit {
    override fun invoke(result: BaseRsp<Any>) {
        if (result.isSuccess) {
            success(true)
        } else {
            success(false)
        }
    }
}
