/*
 * Contract for a source of one ad type; by default loadable is true only when info.isRequest is
 * false, and toString serves as each ad's unique id.
 */
package com.melnerex.universal.business.ad.x.core

interface AdLoader<T : Any> {
    fun id(): String

    fun resultClass(): Class<T>

    suspend fun loadable(store: AdStore, loaderInfo: LoaderInfo): Boolean {
        return !loaderInfo.isRequest
    }

    fun init(info: LoaderInfo)

    suspend fun load(info: LoaderInfo): List<T>

    fun toUniqueId(ad: T): String {
        return ad.toString()
    }

    fun destroy()
}
