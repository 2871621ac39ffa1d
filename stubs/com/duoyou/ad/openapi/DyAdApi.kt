// Stand-in for the DuoYou (多游) offer-wall SDK entry point, com.duoyou.ad.openapi.DyAdApi (an ad service no
// registry serves): it keeps the ids and page settings the app hands it and opens no offer wall; it never
// pays or rewards anything. Only the members the app calls.
package com.duoyou.ad.openapi

import android.content.Context

class DyAdApi private constructor() {
    private var appId: String? = null
    private var appSecret: String? = null
    private var oaid: String? = null
    private var titleBarColor: Int = 0
    private var title: String? = null

    val sdkVersion: String = "stand-in"

    fun init(appId: String?, appSecret: String?) {
        this.appId = appId
        this.appSecret = appSecret
    }

    fun setOAID(context: Context?, oaid: String?) {
        this.oaid = oaid
    }

    fun setTitleBarColor(color: Int) {
        titleBarColor = color
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    /** The SDK opens its list page (type 0 all, 1 games, 2 cards); the stand-in has no offer wall to open. */
    fun jumpAdList(context: Context?, userId: String?, type: Int) {}

    /** The SDK opens one offer's detail page; the stand-in has none. */
    fun jumpAdDetail(context: Context?, userId: String?, advertId: String?) {}

    /** The SDK opens the user's joined offers; the stand-in has none. */
    fun jumpMine(context: Context?, userId: String?) {}

    companion object {
        private val api = DyAdApi()

        @JvmStatic
        fun getDyAdApi(): DyAdApi = api
    }
}
