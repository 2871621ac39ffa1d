/*
 * Validator that never yields an ad: validate ignores the store and returns an empty list.
 */
package com.melnerex.universal.business.ad.x.validator

import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.Validator

/**
 * 一个空方案，不返回任何广告
 */
object EmptyValidator : Validator {
    override fun validate(store: AdStore): List<Any> = emptyList()
}
