package com.melnerex.client2.models.rsp

import com.google.gson.annotations.SerializedName

/**
 * 小视频分类(全局设置下发)
 */
data class ShortVideoCategoryBean(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("CoverImgUrl") val coverImgUrl: String
)
