/*
 * Carries one game-list row; Gson fills each field from its SerializedName key.
 */
package com.melnerex.client2.models.rsp

import com.google.gson.annotations.SerializedName

import com.melnerex.client2.models.enums.GameListType

/**
 * type has no SerializedName, so Gson matches its property name, and as a var it can be reassigned
 * after parsing.
 */
data class GameListBean(
    @SerializedName("Id") val id: Int,
    var type: GameListType,
    @SerializedName("IconUrl") val iconUrl: String,
    @SerializedName("Title") val title: String,
    @SerializedName("Tip") val tip: String,
    @SerializedName("Cash") val cash: Float
)
