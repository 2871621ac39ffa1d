/*
 * Initialises two third-party task SDKs once per process, using ids and secrets taken from
 * DataManager's global settings. The four credential properties are lazy, so each is read on first
 * access inside init and kept after that. getAppGlobalSetting must return non-null by then, or the
 * !! throws. Each SDK is initialised only when both its id and its secret are non-empty.
 */
package com.melnerex.desktop.control

import android.app.Application
import com.duoyou.ad.openapi.DyAdApi
import com.xianwan.sdklibrary.helper.XWAdSdk
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.manager.ActivityStackManager

/**
 * 游戏控制类
 */
object GameControl {
    private var hasInit: Boolean = false

    val duoYouAppId: String? by lazy {
        DataManager.getAppGlobalSetting()!!.sDKSetting.duoYouAppId
    }

    val duoYouAppSecret: String? by lazy {
        DataManager.getAppGlobalSetting()!!.sDKSetting.duoYouAppSecret
    }

    val xianWanAppId: String? by lazy {
        DataManager.getAppGlobalSetting()!!.sDKSetting.xianWanAppId
    }

    val xianWanAppSecret: String? by lazy {
        DataManager.getAppGlobalSetting()!!.sDKSetting.xianWanAppSecret
    }

    fun init() {
        if (hasInit) {
            return
        }
        // Set before any SDK call, so if one of those calls throws, later init calls return early
        // and do not retry.
        hasInit = true
        val application: Application = ActivityStackManager.application
        if (!duoYouAppId.isNullOrEmpty() && !duoYouAppSecret.isNullOrEmpty()) {
            DyAdApi.getDyAdApi().init(duoYouAppId, duoYouAppSecret)
            DyAdApi.getDyAdApi().setOAID(application, MixUtils.getDeviceId(application))
            DyAdApi.getDyAdApi().setTitleBarColor(R.color.colorYellow)
        }

        if (!xianWanAppId.isNullOrEmpty() && !xianWanAppSecret.isNullOrEmpty()) {
            XWAdSdk.init(application, xianWanAppId, xianWanAppSecret)
            XWAdSdk.showLOG(false)
        }
    }
}
