/*
 * Saves the app-wide settings from a successful response into DataManager, then sets the user id
 * and reports a single Boolean to the caller.
 */
package com.melnerex.desktop.data

import prinotix.client.models.AppGlobalSettingDTO
import prinotix.client.models.BaseRsp

internal class AppGlobalSettingCallback(private val callback: (success: Boolean) -> Unit) :
    (BaseRsp<AppGlobalSettingDTO>) -> Unit {
    override fun invoke(result: BaseRsp<AppGlobalSettingDTO>) {
        if (result.isSuccess && result.busParam != null) {
            DataManager.setAppGlobalSetting(result.busParam)
            DataManager.setUserId(true) { isSuccess ->
                if (isSuccess && DataManager.getAppGlobalSetting() != null) {
                    DataManager.setSharePars()
                    callback(true)
                } else {
                    callback(false)
                }
            }
        } else {
            // A failed response or a missing body reports false and leaves DataManager untouched.
            callback(false)
        }
    }
}
