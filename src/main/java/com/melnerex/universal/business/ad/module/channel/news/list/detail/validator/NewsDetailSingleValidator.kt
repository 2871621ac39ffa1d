/*
 * Validator that fetches one TTFeedAd for the news detail page from the ad store. It keeps only
 * video or large-image ads, uses the same code-id fallback as the multiple-ad validator, and
 * counts the calls that succeed.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.detail.validator

import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melnerex.universal.R
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.extentions.getString

class NewsDetailSingleValidator : Validator {
    override fun validate(store: AdStore): List<Any> {
        return getCsjAd(store)
    }

    private fun getCsjAd(store: AdStore): List<Any> {
        // A blank detail-list id falls back to the first news-list id, so a missing resource still
        // yields a usable slot.
        var id = getString(R.string.csj_news_detail_list_1_codeid)
        if (id.isBlank()) {
            id = getString(R.string.csj_news_list_1_codeid)
        }

        // only feed ads with image mode 5 or 3
        val ads = store.get(TTFeedAd::class.java, id, 1) { _, it ->
            it.ad.imageMode == TTAdConstant.IMAGE_MODE_VIDEO || it.ad.imageMode == TTAdConstant.IMAGE_MODE_LARGE_IMG
        }

        // The image-mode filter runs first, so a call whose ads were all rejected returns empty
        // and is not counted.
        if (ads.isNotEmpty()) {
            csjCount++
        }
        return ads
    }


    /**
     * This counter lives on the instance; callers sharing DEFAULT add to one value that is never
     * reset here.
     */
    var csjCount = 0

    companion object {
        val DEFAULT by lazy { NewsDetailSingleValidator() }
    }
}
