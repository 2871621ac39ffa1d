/*
 * Reads values from the app's manifest meta-data through the package manager, using the
 * application context held by ActivityStackManager.
 */
package com.melnerex.universal.utils

import android.content.pm.PackageManager
import com.melnerex.universal.manager.ActivityStackManager

object ApplicationInfoGetter {
    val umengChannel: Int
        get() {
            // The GET_META_DATA flag is needed, or metaData is not filled in.
            val applicationInfo =
                ActivityStackManager.applicationContext.packageManager.getApplicationInfo(
                    ActivityStackManager.applicationContext.packageName, PackageManager.GET_META_DATA
                )
            // A missing key yields 0.
            return applicationInfo.metaData.getInt("UMENG_CHANNEL", 0)

        }

    fun getMetaData(key: String): String {
        val applicationInfo =
            ActivityStackManager.applicationContext.packageManager.getApplicationInfo(
                ActivityStackManager.applicationContext.packageName,
                PackageManager.GET_META_DATA
            )

        // A missing key yields the empty-string default.
        return applicationInfo.metaData.getString(key, "")
    }
}
