/*
 * Validator that asks the ad store for TTFeedAd entries under the first news-list code id, with a
 * count argument of 1; DEFAULT holds one lazily built shared instance.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.detail.validator

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melnerex.universal.R
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.extentions.getString

class NewsDetailListValidator : Validator {
    override fun validate(store: AdStore): List<Any> = store.get(TTFeedAd::class.java, getString(R.string.csj_news_list_1_codeid), 1)

    companion object {
        val DEFAULT by lazy { NewsDetailListValidator() }
    }
}
