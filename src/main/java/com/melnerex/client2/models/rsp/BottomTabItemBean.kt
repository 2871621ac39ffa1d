/*
 * Describes one bottom-tab entry that Gson reads from capitalized JSON keys.
 */
package com.melnerex.client2.models.rsp

import com.google.gson.annotations.SerializedName

/**
 * sortIndex falls back to 0 when absent.
 */
data class BottomTabItemBean(
    @SerializedName("IdName") val idName: String = "",
    @SerializedName("ShowName") val showName: String = "",
    @SerializedName("SortIndex") val sortIndex: Int = 0
)
