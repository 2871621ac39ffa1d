/*
 * Reports whether the active network is connected, using the application context so it can be
 * called from anywhere.
 */
package com.melnerex.universal.utils

import android.content.Context
import android.net.ConnectivityManager
import com.melnerex.universal.manager.ActivityStackManager

object NetUtils {
    /** Whether the device has a connected network now. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val manager = ActivityStackManager.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // Returns false when there is no active network or it is not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
