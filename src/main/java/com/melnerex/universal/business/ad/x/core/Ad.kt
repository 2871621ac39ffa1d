/*
 * Holds one loaded ad together with its loader id, unique id and runtime class.
 */
package com.melnerex.universal.business.ad.x.core

data class Ad<T : Any>(
    val loaderId: String,
    val uniqueId: String,
    val ad: T,
    val type: Class<T>
)
