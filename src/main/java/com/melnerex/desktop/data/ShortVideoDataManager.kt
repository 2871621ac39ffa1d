/*
 * Configures the shared ApiConfig instance that network requests are built from, turning on
 * encryption, choosing the API host and installing a factory for the common request header. The
 * factory is a lambda, so its fields are read again each time ApiConfig invokes it rather than
 * once at setup. The method always reports success.
 */
package com.melnerex.desktop.data

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.melnerex.client2.infrastructure.ApiConfig
import com.melnerex.client2.models.base.BaseReq
import com.melnerex.desktop.R
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.ApplicationInfoGetter
import java.text.SimpleDateFormat
import java.util.Date

object ShortVideoDataManager {
    @SuppressLint("SimpleDateFormat")
    fun initShortVideoSDK(context: Context): Boolean {
        ApiConfig.instance.let {
            it.isEncrypt = true
            // The host can be switched through the client2.host system property; without it the
            // built-in default address is used.
            it.apiHost = System.getProperty("client2.host", "http://api.example")
            // The lambda captures the context passed in, which is used only for the package key;
            // version and device id come from the application context instead.
            it.createBaseReq = {
                val packageKey = context.getString(R.string.app_package_key)
                val channel = ApplicationInfoGetter.getMetaData("UMENG_CHANNEL_EN_NAME")
                val version = MixUtils.getAppVersionCode(ActivityStackManager.getApplicationContext())
                val openId = MixUtils.getDeviceId(ActivityStackManager.getApplicationContext())
                val androidVersion = Build.VERSION.RELEASE.toString()
                val model = Build.MODEL.toString()
                val ts =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

                BaseReq(
                    packageKey,
                    channel,
                    version,
                    openId,
                    androidVersion,
                    model,
                    ts,
                    authToken = "",
                    busParam = null
                )
            }

        }
        return true
    }
}
