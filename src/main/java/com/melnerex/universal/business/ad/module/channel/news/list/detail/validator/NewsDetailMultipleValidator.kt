/*
 * Validator that fetches TTFeedAd entries for the news detail list from the ad store, asking for 3
 * under one code id. It counts how many calls returned at least one ad.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.detail.validator

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melnerex.universal.R
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.extentions.getString

class NewsDetailMultipleValidator : Validator {
    private fun getCsjAd(store: AdStore): List<Any> {
        // The detail-list code id is preferred; if its string resource is blank, the first
        // news-list id is used instead.
        var id = getString(R.string.csj_news_detail_list_1_codeid)
        if (id.isBlank()) {
            id = getString(R.string.csj_news_list_1_codeid)
        }

        val ads = store.get(TTFeedAd::class.java, id, 3)
        if (ads.isNotEmpty()) {
            // Only calls that returned ads raise the count; an empty result leaves it unchanged.
            csjCount++
        }
        return ads
    }


    /**
     * Callers sharing DEFAULT all add to this one counter, and nothing here resets it.
     */
    var csjCount = 0
    override fun validate(store: AdStore): List<Any> {
        return getCsjAd(store)
    }

    companion object {
        val DEFAULT by lazy { NewsDetailMultipleValidator() }
    }
}
