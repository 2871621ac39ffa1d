/*
 * Picks a native express ad from an AdStore for one news-list slot. Each instance is bound to a
 * slot number, and validate goes through getCsjAd. That method maps slots 1 to 7 to their own
 * code-id string resource and asks the store for one ad of that type. Other slot numbers query by
 * type alone. A non-empty result increments a per-instance counter, which the shared companion
 * instances keep across all their callers.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.validator

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.melnerex.universal.R
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.extentions.getString

/**
 * position picks the code-id resource; DEFAULT passes -1, which lands in the else branch.
 */
class HomeNewsExpressValidator(val position: Int) : Validator {

    companion object {
        /**
         * Each instance is created lazily on first access and then reused.
         */
        val DEFAULT: HomeNewsExpressValidator by lazy { HomeNewsExpressValidator(-1) }
        val position1: HomeNewsExpressValidator by lazy { HomeNewsExpressValidator(1) }
        val position2: HomeNewsExpressValidator by lazy { HomeNewsExpressValidator(2) }
        val position3: HomeNewsExpressValidator by lazy { HomeNewsExpressValidator(3) }
        val position4: HomeNewsExpressValidator by lazy { HomeNewsExpressValidator(4) }
        val position5: HomeNewsExpressValidator by lazy { HomeNewsExpressValidator(5) }
        val position6: HomeNewsExpressValidator by lazy { HomeNewsExpressValidator(6) }
        val position7: HomeNewsExpressValidator by lazy { HomeNewsExpressValidator(7) }
    }

    override fun validate(store: AdStore): List<Any> {
        return getCsjAd(store)
    }

    /**
     * Counts calls that returned at least one ad; it is never reset.
     */
    private var csjCount = 0

    private fun getCsjAd(store: AdStore): List<Any> {

        // For example, position 3 queries csj_news_list_3_codeid, while position 0 or 8 falls to
        // else and queries by class only.
        when (position) {
            // The 1 requests a single ad, and the lambda accepts every candidate.
            1 -> store.get(
                TTNativeExpressAd::class.java,
                R.string.csj_news_list_1_codeid.getString(),
                1
            ) { _, _ -> true }
            2 -> store.get(
                TTNativeExpressAd::class.java,
                R.string.csj_news_list_2_codeid.getString(),
                1
            ) { _, _ -> true }
            3 -> store.get(
                TTNativeExpressAd::class.java,
                R.string.csj_news_list_3_codeid.getString(),
                1
            ) { _, _ -> true }
            4 -> store.get(
                TTNativeExpressAd::class.java,
                R.string.csj_news_list_4_codeid.getString(),
                1
            ) { _, _ -> true }
            5 -> store.get(
                TTNativeExpressAd::class.java,
                R.string.csj_news_list_5_codeid.getString(),
                1
            ) { _, _ -> true }
            6 -> store.get(
                TTNativeExpressAd::class.java,
                R.string.csj_news_list_6_codeid.getString(),
                1
            ) { _, _ -> true }
            7 -> store.get(
                TTNativeExpressAd::class.java,
                R.string.csj_news_list_7_codeid.getString(),
                1
            ) { _, _ -> true }
            else -> store.get(

                TTNativeExpressAd::class.java,
                1
            ) { _, _ -> true }
        }.let {
            // An empty list is returned unchanged and leaves csjCount as it was.
            return if (it.isNotEmpty()) {
                csjCount++
                it
            } else
                it
        }
    }
}
