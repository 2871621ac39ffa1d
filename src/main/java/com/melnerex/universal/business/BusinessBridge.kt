/*
 * Hands a clicked feed ad, which may be null, straight to AdvertDb.setCsjAdClicked.
 */
package com.melnerex.universal.business

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.yj.kankanzhuan.data.db.AdvertDb

/**
 * 广告行与应用数据层之间的桥：穿山甲信息流广告被点击时记入广告库
 */
object BusinessBridge {

    fun onCsjClick(ad: TTFeedAd?) {
        AdvertDb.setCsjAdClicked(ad)
    }
}
