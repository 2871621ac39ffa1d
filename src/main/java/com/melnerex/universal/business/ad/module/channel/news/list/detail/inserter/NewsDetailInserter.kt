/*
 * Holds the two ad loader managers that the news-detail inserters share: the refresh inserters
 * read refreshLoader and the load inserters read loadLoader. Each loader is created lazily by
 * AdLoaderManager.get from fourteen code ids read from string resources. The seven detail-list ids
 * come first, followed by the seven news-list ids, and both loaders use the same ids. preload
 * warms only the refresh side.
 */
package com.melnerex.universal.business.ad.module.channel.news.list.detail.inserter

import com.melnerex.universal.R
import com.melnerex.universal.business.ad.x.core.AdLoaderManager
import com.melnerex.universal.extentions.getString

object NewsDetailInserter {

    internal val refreshLoader: AdLoaderManager by lazy {
        // Kotlin's default lazy builds this once, under its lock, on first access from a refresh
        // inserter's convert or from preload.
        AdLoaderManager.get(
            getString(R.string.csj_news_detail_list_1_codeid),
            getString(R.string.csj_news_detail_list_2_codeid),
            getString(R.string.csj_news_detail_list_3_codeid),
            getString(R.string.csj_news_detail_list_4_codeid),
            getString(R.string.csj_news_detail_list_5_codeid),
            getString(R.string.csj_news_detail_list_6_codeid),
            getString(R.string.csj_news_detail_list_7_codeid),
            getString(R.string.csj_news_list_1_codeid),
            getString(R.string.csj_news_list_2_codeid),
            getString(R.string.csj_news_list_3_codeid),
            getString(R.string.csj_news_list_4_codeid),
            getString(R.string.csj_news_list_5_codeid),
            getString(R.string.csj_news_list_6_codeid),
            getString(R.string.csj_news_list_7_codeid))
    }

    internal val loadLoader: AdLoaderManager by lazy {
        // This uses the same ids as refreshLoader, but it is a separate lazy property, so it is
        // created only when a load inserter first converts data.
        AdLoaderManager.get(
            getString(R.string.csj_news_detail_list_1_codeid),
            getString(R.string.csj_news_detail_list_2_codeid),
            getString(R.string.csj_news_detail_list_3_codeid),
            getString(R.string.csj_news_detail_list_4_codeid),
            getString(R.string.csj_news_detail_list_5_codeid),
            getString(R.string.csj_news_detail_list_6_codeid),
            getString(R.string.csj_news_detail_list_7_codeid),
            getString(R.string.csj_news_list_1_codeid),
            getString(R.string.csj_news_list_2_codeid),
            getString(R.string.csj_news_list_3_codeid),
            getString(R.string.csj_news_list_4_codeid),
            getString(R.string.csj_news_list_5_codeid),
            getString(R.string.csj_news_list_6_codeid),
            getString(R.string.csj_news_list_7_codeid))
    }

    fun preload() {
        // Reading refreshLoader here creates it if needed, while loadLoader stays uncreated.
        refreshLoader.preload()
    }
}
