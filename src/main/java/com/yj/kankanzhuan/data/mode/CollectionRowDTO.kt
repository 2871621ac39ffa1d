package com.yj.kankanzhuan.data.mode

import android.os.Parcel
import android.os.Parcelable

data class CollectionRowDTO(val Id: Long,
                            val Title: String?,
                            val CoverImgs: List<String>,
                            val CoverImg: String?,
                            val PublishTime: String?,
                            val PublishTimeStr: String?,
                            val AuthorName: String?,
                            val AuthorHeaderImgUrl: String?
                            , val ReadCount: Long,
                            val CommentCount: Long,
                            val DurationStr: String?)
    : Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value. A missing cover list becomes an empty list so CoverImgs stays
     * non-null.
     */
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
     * Must keep the same field order as the Parcel constructor; adding a property means adding it
     * in the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(Id)
        parcel.writeString(Title)
        // Written as a string list so createStringArrayList can rebuild it on the other side.
        parcel.writeStringList(CoverImgs)
        parcel.writeString(CoverImg)
        parcel.writeString(PublishTime)
        parcel.writeString(PublishTimeStr)
        parcel.writeString(AuthorName)
        parcel.writeString(AuthorHeaderImgUrl)
        parcel.writeLong(ReadCount)
        parcel.writeLong(CommentCount)
        parcel.writeString(DurationStr)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up that static field to recreate the object from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CollectionRowDTO> {
        override fun createFromParcel(parcel: Parcel): CollectionRowDTO {
            return CollectionRowDTO(parcel)
        }

        /**
         * Slots start null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<CollectionRowDTO?> {
            return arrayOfNulls(size)
        }
    }


}
