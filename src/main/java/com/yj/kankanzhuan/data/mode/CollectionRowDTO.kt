/*
 * Carries one collection entry (title, cover images, publish times, author, counts and a duration
 * string) and makes it Parcelable so it can travel in an Android Bundle or Intent. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order and types,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.yj.kankanzhuan.data.mode

import android.os.Parcel
import android.os.Parcelable

data class CollectionRowDTO(val id: Long,
                            val title: String?,
                            val coverImgs: List<String>,
                            val coverImg: String?,
                            val publishTime: String?,
                            val publishTimeStr: String?,
                            val authorName: String?,
                            val authorHeaderImgUrl: String?
                            , val readCount: Long,
                            val commentCount: Long,
                            val durationStr: String?)
    : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.createStringArrayList() ?: ArrayList(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()) {
    }

    /**
     * Order here mirrors the secondary constructor: adding or moving a field on one side only
     * shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeStringList(coverImgs)
        parcel.writeString(coverImg)
        parcel.writeString(publishTime)
        parcel.writeString(publishTimeStr)
        parcel.writeString(authorName)
        parcel.writeString(authorHeaderImgUrl)
        parcel.writeLong(readCount)
        parcel.writeLong(commentCount)
        parcel.writeString(durationStr)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CollectionRowDTO> {
        override fun createFromParcel(parcel: Parcel): CollectionRowDTO {
            return CollectionRowDTO(parcel)
        }

        override fun newArray(size: Int): Array<CollectionRowDTO?> {
            return arrayOfNulls(size)
        }
    }


}
