/*
 * Converts dp to pixels with the application context.
 */
package com.melnerex.universal.extentions

import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.AbViewUtil

/** [dp] in pixels on this device. */
fun dp2px(dp: Float): Int = AbViewUtil.dp2px(ActivityStackManager.applicationContext, dp)

/**
 * JvmName avoids a JVM signature clash with the top-level dp2px.
 */
@JvmName("floatDp2px")
fun Float.dp2px(): Int = dp2px(this)
