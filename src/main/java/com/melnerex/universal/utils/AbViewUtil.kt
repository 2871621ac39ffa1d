/*
 * Converts between dp and px with the display metrics of the given context, or of the application
 * context when it is null, so no view or activity is needed.
 */
package com.melnerex.universal.utils

import android.content.Context
import android.util.TypedValue
import com.melnerex.universal.manager.ActivityStackManager

/**
 * dp and px by the display density of [context] (the application's when null).
 */
object AbViewUtil {

    private fun density(context: Context?): Float =
        (context ?: ActivityStackManager.applicationContext).resources.displayMetrics.density

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, (context ?: ActivityStackManager.applicationContext).resources.displayMetrics)

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, giving 26.
     */
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = (dip2px(context, dp) + 0.5f).toInt()

    /**
     * Plain division with no rounding: 30 px at density 3 gives 10.0.
     */
    @JvmStatic
    fun px2dp(context: Context?, px: Float): Float = px / density(context)

    @JvmStatic
    fun px2dp(context: Context?, px: Int): Float = px2dp(context, px.toFloat())
}
