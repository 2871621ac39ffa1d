/*
 * Data holder for nullable id, class-name and tag-name lookup criteria.
 */
package com.melnerex.universal.finder

import androidx.annotation.Keep

@Keep
data class Query(
    val id: String?,
    val className: String?,
    val tagName: String?
)
