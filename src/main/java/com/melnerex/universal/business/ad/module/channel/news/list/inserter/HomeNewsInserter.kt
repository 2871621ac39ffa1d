/*
 * Holds one ad loader shared by the home news inserters, built over seven news-list code ids.
 * preload lets callers start it ahead of the first list conversion.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.inserter

import com.melnerex.universal.R
import com.melnerex.universal.business.ad.x.core.AdLoaderManager
import com.melnerex.universal.extentions.getString

object HomeNewsInserter {
    /**
     * The loader is created lazily on first access, so every inserter's convert and preload reach
     * the same instance.
     */
    internal val loader: AdLoaderManager by lazy {
        AdLoaderManager.get(
            getString(R.string.csj_news_list_1_codeid),
            getString(R.string.csj_news_list_2_codeid),
            getString(R.string.csj_news_list_3_codeid),
            getString(R.string.csj_news_list_4_codeid),
            getString(R.string.csj_news_list_5_codeid),
            getString(R.string.csj_news_list_6_codeid),
            getString(R.string.csj_news_list_7_codeid)
        )
    }

    /**
     * Calling this before any convert also forces the lazy loader into existence.
     */
    fun preload() {
        loader.preload()
    }
}
