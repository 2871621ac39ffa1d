/*
 * Pairs a GameListType key with an optional display label and a visibility flag, all parsed by
 * Gson.
 */
package com.melnerex.client2.models.rsp

import com.google.gson.annotations.SerializedName

import com.melnerex.client2.models.enums.GameListType

data class GameListTypeBean(
    @SerializedName("Key") val key: GameListType, @SerializedName("Display") val display: String?, @SerializedName("IsShow") val isShow: Boolean
)
