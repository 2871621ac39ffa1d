/*
 * Keeps a per-ad display count in the advert table through advertDao, keyed by a shortened form of
 * the ad's name. Writes run on a background thread inside a transaction that either raises an
 * existing count or inserts a new row. Reads run on the caller's thread. CSJ feed ads are keyed as
 * "csj_" plus title and stay eligible while their count is below 2, while CPC clicks add 5 under
 * "cpc_" names.
 */
package com.yj.kankanzhuan.data.db

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.advert.Advert
import com.melnerex.universal.aspect.annotations.PushError
import com.melnerex.universal.extentions.runOnBackground

/**
 * 广告相关的数据库信息
 */
object AdvertDb {

    const val AD_NAME = "adName"
    const val AD_TIMES = "adTimes"
    const val AD_TABLE = "advert"


    /**
     * 清理广告缓存数据
     */
    fun clearAdData() {
        runOnBackground {
            AppDataBase.getInstance().advertDao.clearData()
        }
    }

    private fun getAdName(name: String): String {
        var lastName = name
        if (lastName.length > 40) {
            // Names over 40 characters become characters 0–14 plus 24–38, so any long name yields
            // 30 characters, and names differing only in the dropped parts share one count.
            lastName = "${lastName.substring(0, 15)}${lastName.substring(24, 39)}"
        }
        return lastName
    }

    /**
     *  增加或者减少广告的展示次数
     */
    fun addAdvertShowingTimes(name: String, times: Int) {
        val adName = getAdName(name)
        runOnBackground {
            AppDataBase.getInstance().runInTransaction {
                // A return of 0 from the update means no row was changed, so a row is inserted
                // with times as its starting count.
                if (AppDataBase.getInstance().advertDao.addShowingTimes(adName, times) == 0) {
                    AppDataBase.getInstance().advertDao.insert(Advert().apply {
                        this.adName = adName
                        adTimes = times
                    })
                }
            }
        }
    }

    /**
     * 获得当前广告的展示次数
     */
    fun getAdvertShowingTimes(name: String): Int {
        // This read is synchronous, so an add still queued on the background thread may not be
        // counted yet.
        return AppDataBase.getInstance().advertDao.getShowingTimes(getAdName(name))
    }

    /**
     *  编辑穿山甲广告展示信息
     */
    fun addCsjAdShowTimes(ad: TTFeedAd?, times: Int) {
        // A null ad throws here.
        addAdvertShowingTimes("csj_" + ad!!.title, times)
    }


    /**
     *  编辑穿山甲广告展示信息
     */
    fun setCsjAdClicked(ad: TTFeedAd?) {
        addCsjAdShowTimes(ad, 1)
    }


    /**
     *  判断什么穿山甲的广告拥有展示的资格
     */
    @PushError
    fun isValidCsjAd(ad: TTFeedAd?): Boolean {
        return if (ad != null)
            // Example: one click gives count 1, which is still valid, and a second click gives 2,
            // which rejects the ad.
            getAdvertShowingTimes("csj_" + ad.title) < 2
        else false
    }

    /**
     * CPC广告被点击
     */
    fun setCpcClicked(name: String?) {
        if (!name.isNullOrEmpty())
            addAdvertShowingTimes("cpc_" + name, 5)
    }

}
