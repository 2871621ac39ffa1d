/*
 * Builds a fresh common request envelope for the Prinotix client on every call, filling it with
 * the app key, version code, device id, OS release, device model, channel, current timestamp and
 * auth token.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseReq
import android.content.Context
import android.os.Build
import com.melnerex.desktop.R
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.ApplicationInfoGetter
import java.text.SimpleDateFormat
import java.util.Date

internal class InitPrinotixSdkBaseReqProvider(val context: Context) : () -> BaseReq<Any> {
    override fun invoke(): BaseReq<Any> {
        // DataManager.getAppAuthToken() must be non-null here, because !! throws
        // NullPointerException otherwise; the timestamp uses the device's default time zone and
        // locale.
        BaseReq<Any>(
            context.getString(R.string.app_package_key),
            MixUtils.getAppVersionCode(ActivityStackManager.getApplicationContext()),
            MixUtils.getDeviceId(ActivityStackManager.getApplicationContext()),
            Build.VERSION.RELEASE.toString(),
            Build.MODEL.toString(),
            ApplicationInfoGetter.umengChannel,
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()),
            DataManager.getAppAuthToken()!!).let {
                return it
            }
    }
}
