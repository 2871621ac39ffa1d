/*
 * Supplies the guideview library with one overlay piece: the mask_time_reward layout, placed below
 * its anchor and aligned to the start, offset by 10 dp horizontally and 70 dp vertically.
 */
package com.melnerex.desktop.widget

import android.view.LayoutInflater
import android.view.View
import com.binioter.guideview.Component
import com.melnerex.desktop.R
import com.melnerex.universal.extentions.dp2px

class TimeRewardGuideComponent : Component {
    override fun getFitPosition(): Int {
        return Component.FIT_START
    }

    override fun getXOffset(): Int {
        return dp2px(10f)
    }

    override fun getYOffset(): Int {
        return dp2px(70f)
    }

    override fun getAnchor(): Int {
        return Component.ANCHOR_BOTTOM
    }

    override fun getView(inflater: LayoutInflater?): View {
        // The inflater must not be null here; the view is built without a parent, so the guide
        // library attaches it.
        return inflater!!.inflate(R.layout.mask_time_reward, null, false)
    }
}
