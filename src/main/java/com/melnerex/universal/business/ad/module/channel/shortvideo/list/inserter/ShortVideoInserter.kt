/*
 * Holds the short video ad loader, created lazily from a code ID string resource on first use, and
 * lets callers preload it.
 */
package com.melnerex.universal.business.ad.module.channel.shortvideo.list.inserter

import com.melnerex.universal.R
import com.melnerex.universal.business.ad.x.core.AdLoaderManager
import com.melnerex.universal.extentions.getString

object ShortVideoInserter {
    internal val loader by lazy { AdLoaderManager[R.string.csj_shortvideo_codeid.getString()] }

    fun preload() {
        loader.preload()
    }
}
