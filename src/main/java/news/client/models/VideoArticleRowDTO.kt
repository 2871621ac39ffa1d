/*
 * Holds one video article row as parsed from JSON, with each Gson SerializedName key mapped onto a
 * constructor property, and carries it between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order. The extra type
 * property goes last in the parcel, after the sixteen constructor values.
 */
package news.client.models

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable
import news.client.enums.VideoCategoryType

data class VideoArticleRowDTO(
    @SerializedName("Id") val id: Long,
    @SerializedName("VideoCategoryType") val videoCategoryType: VideoCategoryType,
    @SerializedName("Title") val title: String?,
    @SerializedName("CoverImg") val coverImg: String?,
    @SerializedName("VideoUrl") var videoUrl: String?,
    @SerializedName("AuthorName") val authorName: String?,
    @SerializedName("AuthorHeaderImgUrl") val authorHeaderImgUrl: String?,
    @SerializedName("PublishTime") val publishTime: String?,
    @SerializedName("PublishTimeStr") val publishTimeStr: String?,
    @SerializedName("CommentCount") val commentCount: Long,
    @SerializedName("ZanCount") val zanCount: Long,
    @SerializedName("CaiCount") val caiCount: Long,
    @SerializedName("PlayCount") val playCount: Long,
    @SerializedName("Duration") val duration: Int,
    @SerializedName("DurationStr") val durationStr: String?,
    @SerializedName("SourceUrl") var sourceUrl: String?
) : Parcelable {

    /**
     * Declared outside the primary constructor, so it is left out of the generated copy, toString
     * and componentN functions and must be set separately after construction.
     */
    var type : VideoCategoryType? = null

    /**
     * Reads must follow writeToParcel exactly; reordering or dropping one read misaligns every
     * later field, for example so that an author name lands in videoUrl.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readSerializable() as VideoCategoryType,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()) {
        // Runs after the primary constructor, matching its position as the last value written; the
        // safe cast yields null when a null type was written.
        type = parcel.readSerializable() as? VideoCategoryType
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // The enum is written as a Serializable, so the constructor casts readSerializable back to
        // VideoCategoryType.
        parcel.writeSerializable(videoCategoryType)
        parcel.writeString(title)
        parcel.writeString(coverImg)
        parcel.writeString(videoUrl)
        parcel.writeString(authorName)
        parcel.writeString(authorHeaderImgUrl)
        parcel.writeString(publishTime)
        parcel.writeString(publishTimeStr)
        parcel.writeLong(commentCount)
        parcel.writeLong(zanCount)
        parcel.writeLong(caiCount)
        parcel.writeLong(playCount)
        parcel.writeInt(duration)
        parcel.writeString(durationStr)
        parcel.writeString(sourceUrl)
        parcel.writeSerializable(type)
    }

    override fun equals(other: Any?): Boolean {
        // Equality uses only id, so rows with the same id but different content compare equal.
        // hashCode also uses only id, so equal rows always hash the same.
        return other != null && (other is VideoArticleRowDTO) && (other.id == this.id)
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the static CREATOR field when it rebuilds a parcel, and naming the companion
     * CREATOR exposes that field.
     */
    companion object CREATOR : Parcelable.Creator<VideoArticleRowDTO> {
        override fun createFromParcel(parcel: Parcel): VideoArticleRowDTO {
            return VideoArticleRowDTO(parcel)
        }

        override fun newArray(size: Int): Array<VideoArticleRowDTO?> {
            // Returns an array of the requested size with every slot null, ready for the framework
            // to fill.
            return arrayOfNulls(size)
        }
    }

}
