/*
 * Paged short-video request carrying page, size, video dimensions, bit rate, capacity and refresh
 * time for Gson.
 */
package com.melnerex.client2.models.req

import com.google.gson.annotations.SerializedName

/**
 * Same fields as the category request minus CategoryTypeId, and every default is zero.
 */
data class ShortVideoDataReq(
    @SerializedName("Page") val page: Int = 0,
    @SerializedName("Size") val size: Int = 0,
    @SerializedName("Height") val height: Int = 0,
    @SerializedName("Width") val width: Int = 0,
    @SerializedName("BitRate") val bitRate: Int = 0,
    @SerializedName("Capacity") val capacity: Double = 0.0,
    @SerializedName("RefreshTime") val refreshTime: Int = 0
)
