/*
 * Holds one short video row decoded from JSON by Gson field names, and lets it pass between
 * Android components as a Parcelable. The parcel constructor and writeToParcel must read and write
 * the same fields in the same order and with the same types.
 */
package com.melnerex.client2.models.rsp

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 小视频列表单行数据
 */
data class ShortVideoRowBean(
    @SerializedName("Id") val id: Long,
    @SerializedName("Title") val title: String,
    @SerializedName("CoverImg") val coverImg: String,
    @SerializedName("Url") val url: String,
    @SerializedName("Height") val height: Int,
    @SerializedName("Width") val width: Int,
    @SerializedName("BitRate") val bitRate: Int,
    @SerializedName("Duration") val duration: Int,
    @SerializedName("Capacity") val capacity: Float,
    @SerializedName("IsAdultLimit") val isAdultLimit: Boolean = false
) : Parcelable {
    /**
     * Strings written as null come back as empty strings, and any nonzero int reads back as true
     * for the flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(coverImg)
        parcel.writeString(url)
        parcel.writeInt(height)
        parcel.writeInt(width)
        parcel.writeInt(bitRate)
        parcel.writeInt(duration)
        parcel.writeFloat(capacity)
        // The boolean is written as int 1 or 0 for the constructor to read back.
        parcel.writeInt(if (isAdultLimit) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ShortVideoRowBean> {
        override fun createFromParcel(parcel: Parcel): ShortVideoRowBean = ShortVideoRowBean(parcel)
        override fun newArray(size: Int): Array<ShortVideoRowBean?> = arrayOfNulls(size)
    }
}
