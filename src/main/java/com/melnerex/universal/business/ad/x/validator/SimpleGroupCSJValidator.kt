/*
 * Validator that asks the AdStore for one TTFeedAd and passes a predicate, so that only
 * group-image ads count as matches.
 */
package com.melnerex.universal.business.ad.x.validator

import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.Validator

/**
 * csj信息流广告的一个简单校验方案
 * 这里选用group类型（imageMode 为 4）的广告，取一条
 */
object SimpleGroupCSJValidator : Validator {
    override fun validate(store: AdStore): List<Any> {
        // The first lambda argument is ignored; the match depends only on the wrapped ad's
        // imageMode.
        return store.get(TTFeedAd::class.java, 1) { _, item ->
            item.ad.imageMode == TTAdConstant.IMAGE_MODE_GROUP_IMG
        }
    }
}
