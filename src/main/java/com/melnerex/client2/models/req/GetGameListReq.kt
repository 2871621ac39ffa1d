/*
 * Paged game-list request that Gson serializes under the JSON keys Page, Size and Type.
 */
package com.melnerex.client2.models.req

import com.google.gson.annotations.SerializedName

data class GetGameListReq(
    @SerializedName("Page") val page: Int,
    @SerializedName("Size") val size: Int,
    @SerializedName("Type") val type: Int
)
