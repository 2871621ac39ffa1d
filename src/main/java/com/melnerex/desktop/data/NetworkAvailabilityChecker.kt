/*
 * Returns true only when ConnectivityManager reports an active network and that network says it is
 * available; any exception thrown while checking returns false.
 */
package com.melnerex.desktop.data

import android.content.Context
import android.net.ConnectivityManager

internal class NetworkAvailabilityChecker(val context: Context) : () -> Boolean {
    override fun invoke(): Boolean {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
        } catch (e: Exception) {
            return false
        }
    }
}
