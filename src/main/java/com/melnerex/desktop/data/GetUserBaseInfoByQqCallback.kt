/*
 * Forwards each user base info response, with the caller's Boolean callback, to
 * DataManager.handleLoginInfo, which does the login handling.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserBaseInfoRsp

internal class GetUserBaseInfoByQqCallback(val callback: (Boolean) -> Unit) : (BaseRsp<UserBaseInfoRsp>) -> Unit {
    override fun invoke(payload: BaseRsp<UserBaseInfoRsp>) {
        DataManager.handleLoginInfo(payload, callback)
    }
}
