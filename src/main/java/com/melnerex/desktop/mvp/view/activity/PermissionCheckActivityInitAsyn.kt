/*
 * Initializes process-wide libraries against one Application: crash handling, then the shared
 * Common helper wired to toasts, Umeng analytics, logging and JSON conversion, then Umeng itself,
 * a plugin preload, the X5 web core, MobSDK and the video player.
 */
package com.melnerex.desktop.mvp.view.activity

import android.app.Application
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory
import com.dueeeke.videoplayer.player.VideoViewConfig
import com.dueeeke.videoplayer.player.VideoViewManager
import com.google.gson.reflect.TypeToken
import com.mob.MobSDK
import com.qihoo360.replugin.RePlugin
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.logger.AndroidLogAdapter
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.other.Common
import com.melnerex.universal.other.UncaughtException
import me.drakeet.support.toast.ToastCompat

/**
 * The Application defaults to the one ActivityStackManager returns, so callers may omit it.
 */
internal fun PermissionCheckActivity.initAsyn(app: Application = ActivityStackManager.getApplication()) {
    UncaughtException.init()

    // Event and throwable hooks forward to MobclickAgent, which is configured further down.
    Common
        .get(app)
        .setDebug(false)
        .setToastMaker { context, text, duration -> ToastCompat.makeText(context, text, duration) }
        .setEventMock { context, event -> MobclickAgent.onEvent(context, event) }
        .setThrowableMock { context, throwable -> MobclickAgent.reportError(context, throwable) }
        .setLogger { logger -> logger.addLogAdapter(AndroidLogAdapter()) }
        .toString { o ->
            if (o is List<*>) {
                // Lists are serialized with their runtime class as the explicit type; anything
                // else lets Gson infer it.
                gson.toJson(o, TypeToken.get(o.javaClass).type)
            } else {
                gson.toJson(o)
            }
        }
        .parse { content: String?, clazz: Class<*> ->
            gson.fromJson(content, clazz)
        }

    UMConfigure.init(app, UMConfigure.DEVICE_TYPE_PHONE, null)
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO)

    RePlugin.preload("share_assistant")

    // Both callbacks only log, so setup continues whether or not the X5 core loads.
    val preInitCallback: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
        override fun onViewInitFinished(arg0: Boolean) {
            // x5内核初始化完成的回调，为true表示x5内核加载成功
            loge("X5内核初始化：$arg0")
        }

        override fun onCoreInitFinished() {
            loge("onCoreInitFinished")
        }
    }
    //x5内核初始化接口
    QbSdk.initX5Environment(app, preInitCallback)

    MobSDK.init(app)

    // Global config: VideoViews created afterwards get their player from the Ijk factory.
    VideoViewManager.setConfig(VideoViewConfig.newBuilder().setPlayerFactory(IjkPlayerFactory.create()).build())

}
