/*
 * Groups a device-ID risk check that always returns false and never reads its context.
 */
package com.yj.uncheat.utils

import android.content.Context

object FilterUtils {
    internal fun isRiskDeviceId(context: Context): Boolean {
        return false
    }
}
