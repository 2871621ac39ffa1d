/*
 * Contract for checking an AdStore and returning the resulting list.
 */
package com.melnerex.universal.business.ad.x.core

interface Validator {

    /**
     * 验证并返回
     */
    fun validate(store: AdStore): List<Any>

}
