package com.melnerex.universal.utils

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import java.io.File

/**
 * Tells an emulator from a phone by the device properties an emulator image carries, and whether
 * a usable SIM card is in.
 */
object AntiEmulator {

    /**
     * Files found on QEMU-based emulator images. They are looked for only when no build property
     * matched.
     */
    private val emulatorFiles = arrayOf("/dev/qemu_pipe", "/dev/socket/qemud", "/system/lib/libc_malloc_debug_qemu.so", "/system/bin/qemu-props")

    /** True when the device looks like an emulator; [log] writes which property gave it away. */
    @JvmStatic
    fun checkDeviceState(context: Context, log: Boolean): Boolean {
        // The first matching rule gives the reason and later ones aren't checked. Their order only
        // decides what is logged, not the result.
        val hit = when {
            Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") -> "fingerprint ${Build.FINGERPRINT}"
            Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") -> "model ${Build.MODEL}"
            Build.MANUFACTURER.contains("Genymotion") -> "manufacturer ${Build.MANUFACTURER}"
            // Brand and device must both start with generic; either alone doesn't count.
            Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") -> "brand ${Build.BRAND}"
            Build.PRODUCT == "google_sdk" || Build.PRODUCT == "sdk" || Build.PRODUCT.startsWith("sdk_") -> "product ${Build.PRODUCT}"
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" || Build.HARDWARE == "vbox86" -> "hardware ${Build.HARDWARE}"
            else -> emulatorFiles.firstOrNull { File(it).exists() }?.let { "file $it" }
        }
        if (log && hit != null) {
            Log.w("AntiEmulator", "emulator by $hit")
        }
        return hit != null
    }

    /** True when a SIM card is in and ready. */
    @JvmStatic
    fun checkIsValidSIM(context: Context): Boolean {
        // Without a telephony service there is no valid SIM.
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return false
        // Any state but ready gives false, such as absent, locked or unknown.
        return manager.simState == TelephonyManager.SIM_STATE_READY
    }
}
