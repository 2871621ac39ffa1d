/*
 * Validator that asks the AdStore for one TTFeedAd with no extra filter; a shared instance is kept
 * in DEFAULT.
 */
package com.melnerex.universal.business.ad.x.validator

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.Validator

/**
 * csj信息流广告的一个简单校验方案，取一条TTFeedAd
 */
class SimpleCsjValidator : Validator {
    override fun validate(store: AdStore): List<Any> {
        return store.get(TTFeedAd::class.java, 1)
    }
    companion object {
        /**
         * Built on first access and reused after that, so callers can share one instance.
         */
        val DEFAULT by lazy { SimpleCsjValidator() }
    }
}
