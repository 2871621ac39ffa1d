/*
 * Reports whether the device has a connected network now, read from the active network info of the
 * connectivity service.
 */
package com.melnerex.universal.utils

import android.content.Context
import android.net.ConnectivityManager

object Wifi {
    /** Whether [context]'s device has a connected network now. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnectivity(context: Context): Boolean {
        // No such service counts as offline.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
