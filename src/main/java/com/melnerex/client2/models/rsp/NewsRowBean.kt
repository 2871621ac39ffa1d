/*
 * Wraps one news row as the raw Data string, empty when absent.
 */
package com.melnerex.client2.models.rsp

import com.google.gson.annotations.SerializedName

data class NewsRowBean(
    @SerializedName("Data") val data: String = ""
)
