package com.yj.uncheat

import android.content.Context
import android.os.Build
import com.melnerex.universal.utils.AntiEmulator
import com.yj.uncheat.utils.DeviceIdUtils
import com.yj.uncheat.utils.DeviceUniqueUtils
import com.yj.uncheat.utils.FilterUtils
import java.io.File

/**
 * The anti-cheat checks the app asks before login, withdrawal and ads.
 */
object UnCheatApi {

    private val suPaths = arrayOf(
        "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
        "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"
    )

    /** True when the system is signed with test keys or an su binary is on the device. */
    fun checkIsRoot(): Boolean {
        // TAGS can be null; "== true" counts null as not signed with test keys.
        if (Build.TAGS?.contains("test-keys") == true) return true
        // Each path ends with "/", so appending "su" gives a full path such as /system/xbin/su.
        return suPaths.any { File(it + "su").exists() }
    }

    /** True when this device's id is one the filter marks as risky. */
    fun isInterestingId(context: Context): Boolean = FilterUtils.isRiskDeviceId(context)

    /**
     * How many of the risk signs this device shows, one each: rooted, an emulator, a risky device
     * id, no device id, no install-based unique id (0 to 5).
     */
    fun getEnvironmentRiskScore(context: Context): Int {
        var score = 0
        // Every check always runs; an empty id from either util counts as a sign.
        if (checkIsRoot()) score++
        if (AntiEmulator.checkDeviceState(context, false)) score++
        if (isInterestingId(context)) score++
        if (DeviceIdUtils.getDeviceId(context).isEmpty()) score++
        if (DeviceUniqueUtils.getDeviceUniqueId(context).isEmpty()) score++
        return score
    }
}
