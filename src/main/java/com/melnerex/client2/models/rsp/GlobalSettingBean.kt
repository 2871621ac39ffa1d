package com.melnerex.client2.models.rsp

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * DefaultIndexKey defaults to null and may be null; both lists default to empty, never null.
 */
data class GlobalSettingBean(
        @SerializedName("DefaultIndexKey") val defaultIndexKey: String? = null,
        @SerializedName("IsInformer") val isInformer: Boolean = false,
        @SerializedName("GameListType") val gameListType: Int = 0,
        @SerializedName("BottomTabItems") val bottomTabItems: ArrayList<BottomTabItemBean> = arrayListOf(),
        @SerializedName("ShortVideoCategories") val shortVideoCategories: ArrayList<ShortVideoCategoryBean> = arrayListOf()
)
