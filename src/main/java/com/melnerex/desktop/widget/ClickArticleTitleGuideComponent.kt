/*
 * Supplies a guideview overlay: the click-title mask sits above the highlighted target view,
 * aligned to its end edge, with no offset.
 */
package com.melnerex.desktop.widget

import android.view.LayoutInflater
import android.view.View

import com.binioter.guideview.Component
import com.melnerex.desktop.R

class ClickArticleTitleGuideComponent : Component {
    override fun getAnchor(): Int = Component.ANCHOR_TOP // 目标View的上方

    override fun getFitPosition(): Int = Component.FIT_END

    override fun getXOffset(): Int = 0

    override fun getYOffset(): Int = 0

    override fun getView(inflater: LayoutInflater?): View =
        inflater!!.inflate(R.layout.mask_news_click_title_guide, null, false)
}
