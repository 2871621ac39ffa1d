/*
 * Clears DataManager.mSkipLoginByAccountReq and stores busParam as userAccountInfo only when the
 * response succeeded with a body, then calls callback with true regardless of outcome.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserAccountInfoRsp

internal class SetUserIdCallback(private val callback: (Boolean) -> Unit) :
    (BaseRsp<UserAccountInfoRsp>) -> Unit {

    override fun invoke(rsp: BaseRsp<UserAccountInfoRsp>) {
        DataManager.mSkipLoginByAccountReq = false
        if (rsp.isSuccess && rsp.busParam != null) {
            DataManager.userAccountInfo = rsp.busParam
        }
        callback.invoke(true)
    }

}
