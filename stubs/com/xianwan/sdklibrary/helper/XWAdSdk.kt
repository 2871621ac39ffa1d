// Stand-in for the XianWan (闲玩) offer-wall SDK's set-up class, com.xianwan.sdklibrary.helper.XWAdSdk (an ad
// service no registry serves): it keeps the ids it is given; it never pays or rewards anything.
package com.xianwan.sdklibrary.helper

import android.app.Application

object XWAdSdk {
    private var appId: String? = null
    private var appSecret: String? = null
    private var showLog = false

    @JvmStatic
    fun init(application: Application, appId: String?, appSecret: String?) {
        this.appId = appId
        this.appSecret = appSecret
    }

    @JvmStatic
    fun showLOG(show: Boolean) {
        showLog = show
    }
}
