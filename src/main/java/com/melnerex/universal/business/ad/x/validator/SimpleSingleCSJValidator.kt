/*
 * Validator that asks the AdStore for one TTFeedAd and passes a predicate that accepts either of
 * two image modes.
 */
package com.melnerex.universal.business.ad.x.validator

import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.Validator

/**
 * csj信息流广告的一个简单校验方案
 * 这里选用single类型（imageMode 为 3 或 5）的广告，取一条
 */
object SimpleSingleCSJValidator : Validator {
    override fun validate(store: AdStore): List<Any> {
        // A large-image ad or a video ad both match; every other imageMode is rejected, and the
        // predicate never reads its first argument.
        return store.get(TTFeedAd::class.java, 1) { _, item ->
            item.ad.imageMode == TTAdConstant.IMAGE_MODE_LARGE_IMG ||
                    item.ad.imageMode == TTAdConstant.IMAGE_MODE_VIDEO
        }
    }
}
