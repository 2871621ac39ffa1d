/*
 * Fetches native express ads from an AdStore for one slot in a news detail list, picking the
 * string-resource code id that matches the validator's position. Each of positions 1 through 7 has
 * its own resource, and any other position queries the store without a code id. Every non-empty
 * result bumps a per-instance counter. The companion's lazy singletons mean all callers of a given
 * position share one validator and its counter.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.detail.validator

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.melnerex.universal.R
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.extentions.getString

class NewsDetailExpressValidator(val position: Int) : Validator {

    /**
     * 国内广告数量
     */
    private var csjCount = 0

    /**
     * Delegates straight to getCsjAd, so the returned list is exactly what the store call yields.
     */
    override fun validate(store: AdStore) = getCsjAd(store)

    /**
     * 国内广告
     */
    private fun getCsjAd(store: AdStore): List<TTNativeExpressAd> {
        // Every branch passes the store the value 1 and a predicate that returns true for any
        // arguments, so the position only changes which code id is used.
        return when (position) {
            1 -> {
                store.get<TTNativeExpressAd>(getString(R.string.csj_news_detail_list_1_codeid), 1) { _, _ -> true }
                    .also { if (it.isNotEmpty()) csjCount++ }
            }
            2 -> {
                store.get<TTNativeExpressAd>(getString(R.string.csj_news_detail_list_2_codeid), 1) { _, _ -> true }
                    .also { if (it.isNotEmpty()) csjCount++ }
            }
            3 -> {
                store.get<TTNativeExpressAd>(getString(R.string.csj_news_detail_list_3_codeid), 1) { _, _ -> true }
                    .also { if (it.isNotEmpty()) csjCount++ }
            }
            4 -> {
                store.get<TTNativeExpressAd>(getString(R.string.csj_news_detail_list_4_codeid), 1) { _, _ -> true }
                    .also { if (it.isNotEmpty()) csjCount++ }
            }
            5 -> {
                store.get<TTNativeExpressAd>(getString(R.string.csj_news_detail_list_5_codeid), 1) { _, _ -> true }
                    .also { if (it.isNotEmpty()) csjCount++ }
            }
            6 -> {
                store.get<TTNativeExpressAd>(getString(R.string.csj_news_detail_list_6_codeid), 1) { _, _ -> true }
                    .also { if (it.isNotEmpty()) csjCount++ }
            }
            7 -> {
                store.get<TTNativeExpressAd>(getString(R.string.csj_news_detail_list_7_codeid), 1) { _, _ -> true }
                    .also { if (it.isNotEmpty()) csjCount++ }
            }
            else -> {
                // The DEFAULT instance (position -1) lands here and calls the store overload that
                // takes no code id.
                store.get<TTNativeExpressAd>(1) { _, _ -> true }
                    .also { if (it.isNotEmpty()) csjCount++ }
            }
        }
    }

    companion object {
        /**
         * The lazy delegate builds each instance once, on first access, so csjCount keeps growing
         * across every validate call on that shared instance.
         */
        val DEFAULT by lazy { NewsDetailExpressValidator(-1) }
        val position1 by lazy { NewsDetailExpressValidator(1) }
        val position2 by lazy { NewsDetailExpressValidator(2) }
        val position3 by lazy { NewsDetailExpressValidator(3) }
        val position4 by lazy { NewsDetailExpressValidator(4) }
        val position5 by lazy { NewsDetailExpressValidator(5) }
        val position6 by lazy { NewsDetailExpressValidator(6) }
        val position7 by lazy { NewsDetailExpressValidator(7) }
    }
}
