package news.client.models

import android.os.Parcel
import android.os.Parcelable
import news.client.enums.VideoCategoryType

data class VideoArticleRowDTO(
    val Id: Long,
    val VideoCategoryType: VideoCategoryType,
    val Title: String?,
    val CoverImg: String?,
    var VideoUrl: String?,
    val AuthorName: String?,
    val AuthorHeaderImgUrl: String?,
    val PublishTime: String?,
    val PublishTimeStr: String?,
    val CommentCount: Long,
    val ZanCount: Long,
    val CaiCount: Long,
    val PlayCount: Long,
    val Duration: Int,
    val DurationStr: String?,
    var SourceUrl: String?
) : Parcelable {

    var type : VideoCategoryType? = null

    /**
     * Fields must be read in exactly the order writeToParcel writes them; a Parcel has no field
     * names, so any reorder shifts every later value.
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
        // The body runs after the primary constructor has consumed the sixteen fields, so type is
        // read last, matching its write at the end of writeToParcel.
        type = parcel.readSerializable() as? VideoCategoryType
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(Id)
        parcel.writeSerializable(VideoCategoryType)
        parcel.writeString(Title)
        parcel.writeString(CoverImg)
        parcel.writeString(VideoUrl)
        parcel.writeString(AuthorName)
        parcel.writeString(AuthorHeaderImgUrl)
        parcel.writeString(PublishTime)
        parcel.writeString(PublishTimeStr)
        parcel.writeLong(CommentCount)
        parcel.writeLong(ZanCount)
        parcel.writeLong(CaiCount)
        parcel.writeLong(PlayCount)
        parcel.writeInt(Duration)
        parcel.writeString(DurationStr)
        parcel.writeString(SourceUrl)
        // A null type is written as null and read back as null by the safe cast.
        parcel.writeSerializable(type)
    }

    override fun equals(other: Any?): Boolean {
        // Equality uses only Id, so rows with the same Id but different content compare equal.
        // hashCode stays the data-class one over all fields, so equal rows can hash differently.
        return other != null && (other is VideoArticleRowDTO) && (other.Id == this.Id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoArticleRowDTO> {
        override fun createFromParcel(parcel: Parcel): VideoArticleRowDTO {
            return VideoArticleRowDTO(parcel)
        }

        override fun newArray(size: Int): Array<VideoArticleRowDTO?> {
            return arrayOfNulls(size)
        }
    }

}
