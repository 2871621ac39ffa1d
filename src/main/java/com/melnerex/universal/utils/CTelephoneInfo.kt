package com.melnerex.universal.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

/**
 * The IMEIs of the device's two SIM slots, read by [setCTelephoneInfo]; empty where the device or
 * the app's permissions don't give them.
 */
class CTelephoneInfo private constructor() {

    var imeiSIM1: String = ""
        private set
    var imeiSIM2: String = ""
        private set

    /**
     * Reads both slots again on every call. Without a telephony service, the values read before
     * stay.
     */
    fun setCTelephoneInfo(context: Context) {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return
        imeiSIM1 = imei(manager, 0)
        imeiSIM2 = imei(manager, 1)
    }

    /**
     * Below Android O, or when the read throws, for example without the phone-state permission,
     * the slot's IMEI is empty.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    private fun imei(manager: TelephonyManager, slot: Int): String = try {
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager.getImei(slot) else null) ?: ""
    } catch (e: Exception) {
        ""
    }

    companion object {
        /**
         * One shared instance, made on first use.
         */
        private val INSTANCE by lazy { CTelephoneInfo() }

        @JvmStatic
        fun getInstance(): CTelephoneInfo = INSTANCE
    }
}
