/*
 * Gates login and withdrawal on device checks, and cuts ad income when ad clicks look suspicious.
 * checkIsAllowLogin runs the root, emulator, risk-score and SIM checks in that order and stops at
 * the first failure. Each failure goes through handleValid, which may turn ads off and clear login
 * data, then logs an event and shows a toast. adClick does nothing until registerAdClickBroadcast
 * has built the shared per-network click table, which adClick reads by enum ordinal.
 */
package com.melnerex.desktop.module.utils

import android.content.Context
import android.os.Build
import com.umeng.analytics.MobclickAgent
import com.yj.keepalive.KeepAlive
import com.yj.uncheat.UnCheatApi
import com.melnerex.desktop.control.AdControl
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.aspect.annotations.MobclickEvent
import com.melnerex.universal.business.ad.x.loader.BaseNativeCSJLoader
import com.melnerex.universal.extentions.registerLocalBroadcast
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.AntiEmulator

/**
 * 防作弊management
 */
object UnCheatUtils {
    /**
     * The declaration order must match the order of entries in clickInfoList, because adClick
     * indexes that array by ordinal.
     */
    enum class AD_TYPE {
        INDEX_GDT, INDEX_CSJ, INDEX_SOUGOU, INDEX_BAIDU
    }

    data class AdClickInfo(
        var index: AD_TYPE,
        var lastClickTime: Long,
        var clickTimes: Int,
        var name: String
    )

    fun checkIsAllowLogin(
        context: Context,
        checkRoot: Boolean,
        checkEmulator: Boolean,
        checkSim: Boolean
    ): Boolean {
        /**
         * If the global setting is null, the comparison with true is still true, so the root check
         * runs.
         */
        if (DataManager.getAppGlobalSetting()?.isSkipRoot != true)
            if (checkRoot && UnCheatApi.checkIsRoot()) {
                handleValid(context, true, "is_root", "对不起，Root过的手机无法登录")
                return false
            }
        val isSkipSimulator = DataManager.getAppGlobalSetting()?.isSkipSimulator ?: false
        if (checkEmulator || checkSim) {
            if (!isSkipSimulator && AntiEmulator.checkDeviceState(context, false)) {
                handleValid(context, true, "is_emulator", "对不起，模拟器不允许登录")
                return false
            }
            // A score above 4 blocks any login, while a score above 2 blocks only when checkSim is
            // set. For example, a score of 3 passes a plain login but fails a withdrawal check.
            val score = UnCheatApi.getEnvironmentRiskScore(context)
            if (!isSkipSimulator && score > 4) {
                handleValid(context, true, "is_emulator", "对不起，模拟器不允许登录")
                return false
            }
            if (!isSkipSimulator && checkSim && score > 2) {
                handleValid(context, true, "is_emulator", "对不起，模拟器不允许提现")
                return false
            }
            // This step ignores isSkipSimulator and never returns false. A score above 2 or an
            // empty device id turns ads off and reports the score, but login continues.
            if (score > 2 || MixUtils.getDeviceId(ActivityStackManager.getApplicationContext()).isEmpty()) {
                disableAd()
                MobclickAgent.onEvent(context, "risk_score", score.toString())
            }
        }
        /**
         * A missing SIM passes clear=false, so ads and login data are kept and only the event and
         * toast happen.
         */
        if (checkSim && !AntiEmulator.checkIsValidSIM(context)) {
            handleValid(context, false, "no_simcard", "请插入您的手机SIM卡，绑定手机后才能提现")
            return false
        }
        return true
    }

    /**
     * Always returns true. Address and device id go to error reporting only when the address
     * contains both fixed fragments and the id check matches.
     */
    fun checkRiskLevel(context: Context): Boolean {
        val keepAlive = KeepAlive.getAddr()
        val uniqueId =
            MixUtils.getDeviceId(ActivityStackManager.getApplicationContext())
        if (keepAlive != null && !keepAlive.isEmpty()
            && keepAlive.contains("示例市")
            && keepAlive.contains("样板路")
            && UnCheatApi.isInterestingId(context)
        ) {
            MobclickAgent.reportError(
                context,
                "$keepAlive $uniqueId"
            )
        }
        return true
    }

    /**
     * A positive score is lowered by one and then squared and doubled. For example, 4 becomes 3,
     * which gives 18, and 0 gives 0.
     */
    fun getRiskTimes(context: Context): Int {
        var score = UnCheatApi.getEnvironmentRiskScore(context)
        if (score > 0) {
            --score
        }
        return score * score * 2
    }

    /**
     * 关闭广告，事件由 MobclickEvent 切面上报
     */
    @MobclickEvent("disable_ad")
    private fun disableAd() {
        AdControl.turnOffAd()
    }

    /**
     * With clear set, ads go off and login data is cleared before the event, which is tagged with
     * the device model.
     */
    private fun handleValid(context: Context, clear: Boolean, event: String, tips: String) {
        if (clear) {
            disableAd()
            DataManager.clearByLogout()
        }
        MobclickAgent.onEvent(context, event, Build.MODEL)
        toast(tips)
    }

    fun registerAdClickBroadcast() {
        // The CSJ receiver is registered only on the first call, but every call rebuilds the table
        // and resets all counters.
        if (clickInfoList == null) {
            "ON_CSJ_MODEL_AD_CLICKED".registerLocalBroadcast {
                adClick(UnCheatUtils.AD_TYPE.INDEX_CSJ)
            }
        }
        clickInfoList = arrayOf(
            AdClickInfo(AD_TYPE.INDEX_GDT, 0, 0, "广点通"),
            AdClickInfo(AD_TYPE.INDEX_CSJ, 0, 0, "穿山甲"),
            AdClickInfo(AD_TYPE.INDEX_SOUGOU, 0, 0, "搜狗"),
            AdClickInfo(AD_TYPE.INDEX_BAIDU, 0, 0, "百度")
        )
    }

    /**
     * Stays null until registerAdClickBroadcast runs.
     */
    private var clickInfoList: Array<AdClickInfo>? = null

    fun adClick(type: AD_TYPE) {
        if (clickInfoList == null || clickInfoList.orEmpty().isEmpty()) return
        val adClickInfo = clickInfoList!![type.ordinal]

        val time = System.currentTimeMillis()
        var change = 0
        // Because lastClickTime starts at 0, the first click's gap exceeds 180000. Its change of
        // -2 is clamped to 0, so the counter ends at 1.
        val subTime = time - adClickInfo.lastClickTime
        // Clicks 3 s apart add 3 plus 1 each time, giving 1, 5, 9, 13, 17 and then 21, so the
        // sixth click trips the limit. A gap from 40000 to 120000 ms changes nothing.
        if (subTime < 5000) {
            change += 3
        } else if (subTime < 20000) {
            change += 2
        } else if (subTime < 40000) {
            ++change
        } else if (subTime > 180000) {
            change -= 2
        } else if (subTime > 120000) {
            --change
        }
        adClickInfo.clickTimes += change
        if (adClickInfo.clickTimes <= 0) {
            adClickInfo.clickTimes = 0
        }
        ++adClickInfo.clickTimes
        if (adClickInfo.clickTimes > 18) {
            MobclickAgent.onEvent(
                ActivityStackManager.getApplicationContext(),
                "disable_one_ad",
                adClickInfo.index.toString()
            )
            when (type) {
                AD_TYPE.INDEX_CSJ -> {
                    BaseNativeCSJLoader.enable = false
                }
                AD_TYPE.INDEX_GDT -> {

                }
                AD_TYPE.INDEX_SOUGOU -> {
                }
                AD_TYPE.INDEX_BAIDU -> {
                }
            }
            // Returning here skips saving this click's time.
            return
        }
        adClickInfo.lastClickTime = time

    }
}
