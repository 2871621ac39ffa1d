/*
 * Produces exactly one gray divider row and ignores the ad data passed in. The size is given in dp
 * and converted by dp2px here, because BackgroundDividerItem writes its height into the view as
 * raw pixels.
 */
package com.melnerex.universal.business.ad.module.transformer

import com.melnerex.universal.R
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.extentions.getColor
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper

class BackgroundDividerTransformer(private val size: Float=0F) : AdItemTransformer {
    override fun toItem(data: List<Any>): List<BaseItem> {
        return arrayListOf(
            BaseItemWrapper.wrap(
                BackgroundDividerItem.createConfig(getColor(R.color.bg_gray), dp2px(size)),
                BackgroundDividerItem()
            )
        )
    }
}
