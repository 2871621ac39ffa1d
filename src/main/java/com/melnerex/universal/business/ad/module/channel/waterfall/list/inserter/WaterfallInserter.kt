/*
 * Keeps one lazily created ad loader, keyed by the waterfall code id string resource. preload
 * warms this loader up, and WaterfallLoadInserter.convert reads the same loader.
 */
package com.melnerex.universal.business.ad.module.channel.waterfall.list.inserter

import com.melnerex.universal.R
import com.melnerex.universal.business.ad.x.core.AdLoaderManager
import com.melnerex.universal.extentions.getString

object WaterfallInserter {
    internal val loader: AdLoaderManager by lazy {
        AdLoaderManager.get(
            getString(R.string.csj_waterfall_codeid)
        )
    }

    fun preload() {
        loader.preload()
    }
}
