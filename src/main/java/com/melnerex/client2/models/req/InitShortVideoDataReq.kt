/*
 * Short-video init request for Gson, where Size, Height, Width and BitRate each default to 0 when
 * not given.
 */
package com.melnerex.client2.models.req

import com.google.gson.annotations.SerializedName

data class InitShortVideoDataReq(
    @SerializedName("Size") val size: Int = 0,
    @SerializedName("Height") val height: Int = 0,
    @SerializedName("Width") val width: Int = 0,
    @SerializedName("BitRate") val bitRate: Int = 0
)
