/*
 * Supplies a guideview overlay that places the detail rule mask below the highlighted target,
 * aligned to its start edge and shifted by two dp2px-converted offsets.
 */
package com.melnerex.desktop.widget

import android.view.LayoutInflater
import android.view.View

import com.binioter.guideview.Component
import com.melnerex.desktop.R
import com.melnerex.universal.extentions.dp2px

class NewsDetailGuideComponent : Component {
    override fun getAnchor(): Int = Component.ANCHOR_BOTTOM // 目标View的下方

    override fun getFitPosition(): Int = Component.FIT_START

    override fun getXOffset(): Int = dp2px(10f)

    /**
     * dp2px is called on every request, so the offset follows the current screen density.
     */
    override fun getYOffset(): Int = dp2px(70f)

    override fun getView(inflater: LayoutInflater?): View =
        inflater!!.inflate(R.layout.mask_news_detail_rule, null, false)
}
