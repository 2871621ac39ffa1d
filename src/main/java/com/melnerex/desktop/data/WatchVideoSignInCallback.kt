/*
 * Passes the sign-in result to success only when the response succeeds; failures produce no call
 * at all.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp

internal class WatchVideoSignInCallback(private val success: (SignInRsp) -> Unit) :
    (BaseRsp<SignInRsp>) -> Unit {

    override fun invoke(rsp: BaseRsp<SignInRsp>) {
        if (rsp.isSuccess) {
            success.invoke(rsp.busParam as SignInRsp)
        }
    }

}
