/*
 * Strategy polled by InsertConvertor at each position: shouldInsert decides whether to continue,
 * and a null validator or transformer makes that pass add nothing.
 */
package com.melnerex.universal.business.ad.x.list

import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.ad.x.core.Validator

interface Inserter {

    fun getTransformer(insertInfo: InsertInfo): AdItemTransformer?

    fun getValidator(insertInfo: InsertInfo): Validator?

    fun shouldInsert(insertInfo: InsertInfo): Boolean

    companion object {
        var maxInsertCount = 10
    }
}
