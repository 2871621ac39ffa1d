/*
 * Maps loaded ad objects to recycler-view items; fold merges several transformers by giving each
 * the same full input and concatenating their results.
 */
package com.melnerex.universal.business.ad.x.core

import com.melnerex.universal.recyclerview.item.base.BaseItem

interface AdItemTransformer {
    fun toItem(data: List<Any>): List<BaseItem>

    companion object {
        fun fold(vararg transformers: AdItemTransformer): AdItemTransformer {
            return object : AdItemTransformer {
                override fun toItem(data: List<Any>): List<BaseItem> {
                    val results = ArrayList<BaseItem>()
                    // Results follow argument order, and with no transformers the returned list is
                    // empty.
                    transformers.forEach { results.addAll(it.toItem(data)) }
                    return results
                }
            }
        }
    }
}
