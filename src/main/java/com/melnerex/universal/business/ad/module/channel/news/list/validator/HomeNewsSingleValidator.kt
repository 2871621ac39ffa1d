/*
 * Asks the store for feed ads whose image mode is the video or large-image constant, and
 * increments the private csjCount on each non-empty result. getCsjAd is open so a subclass can
 * change the check, and DEFAULT is one lazily built instance shared by every caller.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.validator

import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.Validator

open class HomeNewsSingleValidator : Validator {

    override fun validate(store: AdStore): List<Any> = getCsjAd(store);

    private var csjCount = 0
    open fun getCsjAd(store: AdStore): List<Any> {
            // accepts only feed ads whose image mode is 5 or 3
            return store.get(TTFeedAd::class.java, 1) { _, advert ->
                advert.ad.imageMode == TTAdConstant.IMAGE_MODE_VIDEO || advert.ad.imageMode == TTAdConstant.IMAGE_MODE_LARGE_IMG
            }.also {
                if (it.isNotEmpty()) csjCount++
            }
    }

    companion object {
        val DEFAULT by lazy { HomeNewsSingleValidator() }
    }
}
