/*
 * Channel record of three nullable strings that can travel in a Parcel or be built from a database
 * row given as a column map.
 */
package com.melnerex.universal.widget.draglistview

import android.os.Parcel
import android.os.Parcelable
import com.wj.ktutils.db.MapRowParser

data class ChannelMode(
        var name: String? = null,
        var id: String? = null,
        var type: String? = null) : Parcelable, MapRowParser<ChannelMode> {

    /**
     * Reads the fields in the same order that writeToParcel writes them: name, id, type.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    /**
     * Returns a new instance rather than filling this one; absent or null columns leave a field
     * null, and other values are stored through toString.
     */
    override fun parseRow(columns: Map<String, Any?>): ChannelMode = ChannelMode().also {
        if (null != columns["name"]) it.name = columns["name"].toString()
        if (null != columns["id"]) it.id = columns["id"].toString()
        if (null != columns["type"]) it.type = columns["type"].toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(id)
        parcel.writeString(type)
    }

    /**
     * Returns 0 because the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so Android finds it as the static field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<ChannelMode> {
        override fun createFromParcel(parcel: Parcel): ChannelMode = ChannelMode(parcel)

        override fun newArray(size: Int): Array<ChannelMode?> = arrayOfNulls(size)
    }


}
