/*
 * Hands every user base info response and the caller's Boolean callback straight to
 * DataManager.handleLoginInfo, the same path the Qq variant uses.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserBaseInfoRsp

internal class GetUserBaseInfoByWxCallback(val callback: (Boolean) -> Unit) : (BaseRsp<UserBaseInfoRsp>) -> Unit {
    override fun invoke(payload: BaseRsp<UserBaseInfoRsp>) {
        DataManager.handleLoginInfo(payload, callback)
    }
}
