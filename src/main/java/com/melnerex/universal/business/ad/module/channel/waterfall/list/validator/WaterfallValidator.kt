/*
 * Picks native express ads from an ad store for the waterfall inserter's slots. validate hands the
 * work to the overridable getCsjAd. getCsjAd requests TTNativeExpressAd entries with argument 1
 * and a filter that accepts every candidate. It counts the calls that found at least one ad.
 */
package com.melnerex.universal.business.ad.module.channel.waterfall.list.validator

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.melnerex.universal.business.ad.x.core.Ad
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.ClassStore
import com.melnerex.universal.business.ad.x.core.Validator

open class WaterfallValidator : Validator {
    companion object {
        /**
         * WaterfallLoadInserter returns this one lazily built instance for every slot, so csjCount
         * covers all of those slots.
         */
        val DEFAULT by lazy { WaterfallValidator() }
    }

    private var csjCount = 0
    override fun validate(store: AdStore): List<Any> {
        return getCsjAd(store)
    }

    open fun getCsjAd(store: AdStore): List<Any> {
        val list =
            store.get(TTNativeExpressAd::class.java, 1) { _: ClassStore<TTNativeExpressAd>, it: Ad<TTNativeExpressAd> ->
                true
            }
        if (list.isNotEmpty()) {
            csjCount++
        }
        return list
    }
}
