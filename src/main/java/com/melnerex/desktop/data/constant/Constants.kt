/*
 * Holds app-wide values: properties delegated to NoNullSp, each built from a key lambda, a value
 * class and a default, plus constants and a default video path.
 */
package com.melnerex.desktop.data.constant

import com.melnerex.desktop.R
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.getString
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.net.Downloader

/**qq**/
var qqGroupNum by NoNullSp({ "qqGroupNum" }, String::class.java, getString(R.string.qq_number))

const val MASK_ALPHA = 188

/**状态栏与底部tab高度**/
var STATUS_BAR_HEIGHT by NoNullSp({ "status_bar_height" }, Int::class.javaObjectType, 0)
/**
 * Int::class.javaObjectType passes the boxed java.lang.Integer class rather than primitive int,
 * and both heights default to 0 until they are assigned.
 */
var BOTTOM_TAB_HEIGHT by NoNullSp({ "bottom_tab_height" }, Int::class.javaObjectType, 0)

/**开屏广告推广位坐标**/
const val AD_SPLASH_INDEX = "ad_splash_index"

/**
 * Computed once, when this file's top-level properties are first initialized, so
 * ActivityStackManager.application must already be set; the result appends /wallpaper/default.mp4
 * to the directory that Downloader returns.
 */
val DEFAULT_VIDEO_PATH =
    Downloader.instance.getDiskFileDir(ActivityStackManager.application) + "/wallpaper/default.mp4"
