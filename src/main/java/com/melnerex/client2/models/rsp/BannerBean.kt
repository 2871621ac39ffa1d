/*
 * Holds one banner entry that Gson reads from JSON, mapping capitalized keys to Kotlin properties.
 */
package com.melnerex.client2.models.rsp

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so missing keys leave zeros and empty strings.
 */
data class BannerBean(
    @SerializedName("Id") val id: Int = 0,
    @SerializedName("CoverImgUrl") val coverImgUrl: String = "",
    @SerializedName("Path") val path: String = "",
    @SerializedName("Type") val type: Int = 0,
    @SerializedName("Position") val position: Int = 0
)
