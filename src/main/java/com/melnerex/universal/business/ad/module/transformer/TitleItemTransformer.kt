/*
 * Emits one TitleDividerItem row carrying the fixed title, whatever the ad data contains. With
 * force left true, the title appears even when no ads came back. With force false, an empty data
 * list produces no row.
 */
package com.melnerex.universal.business.ad.module.transformer

import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper

class TitleItemTransformer(private val title:String,private val force:Boolean=true) : AdItemTransformer {
    override fun toItem(data: List<Any>): List<BaseItem> {
        if(!force && data.isEmpty()){
            return emptyList()
        }
        return arrayListOf<BaseItem>().apply {
            this += BaseItemWrapper.wrap(title,TitleDividerItem())
        }
    }
}
