/*
 * Asks the store for feed ads whose image mode equals the group-image constant, and increments
 * csjCount whenever the result is non-empty; because DEFAULT is one lazily created shared
 * instance, that count keeps growing across every call.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.validator

import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.Validator

class HomeNewsMultipleValidator : Validator {
    override fun validate(store: AdStore): List<Any> = getCsjAd(store)

    var csjCount = 0
    private fun getCsjAd(store: AdStore): List<Any> {
            // accepts only feed ads whose image mode is 4
            return store.get(TTFeedAd::class.java, 1) { _, advert ->
                advert.ad.imageMode == TTAdConstant.IMAGE_MODE_GROUP_IMG
            }.also {
                if (it.isNotEmpty()) csjCount++
            }
    }

    companion object {
        val DEFAULT by lazy { HomeNewsMultipleValidator() }
    }
}
