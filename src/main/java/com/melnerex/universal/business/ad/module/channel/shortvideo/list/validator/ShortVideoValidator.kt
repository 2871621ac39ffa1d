/*
 * Supplies native express ads from an ad store to whoever asks for them. validate hands the work
 * to the overridable getCsjAd. getCsjAd asks the store for TTNativeExpressAd entries, passing 1
 * and a filter that accepts every candidate. It counts the calls that returned a non-empty list.
 */
package com.melnerex.universal.business.ad.module.channel.shortvideo.list.validator

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.melnerex.universal.business.ad.x.core.Ad
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.ClassStore
import com.melnerex.universal.business.ad.x.core.Validator

open class ShortVideoValidator : Validator {
    companion object {
        /**
         * One lazily built instance that all callers share, so csjCount grows across every
         * caller's calls.
         */
        val DEFAULT by lazy { ShortVideoValidator() }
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
