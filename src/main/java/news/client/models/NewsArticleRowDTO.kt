package news.client.models

import android.os.Parcel
import android.os.Parcelable
import news.client.enums.NewsCategoryType

/**
 * 资讯列表单行数据
 *
 */
data class NewsArticleRowDTO(val Id : Long,
                             val Title : String?,
                             val CoverImgs: List<String>,
                             val PublishTime: String?,
                             val PublishTimeStr: String?,
                             val AuthorName: String?,
                             val AuthorHeaderImgUrl: String?,
                             val ReadCount: Long,
                             val CommentCount: Long) : Parcelable {

    /**
     * Declared outside the constructor, so copy() drops type and the data class hashCode and
     * toString ignore it.
     */
    var type: NewsCategoryType? = null

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.createStringArrayList() ?: arrayListOf(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong()
    ) {
        // Read last because writeToParcel writes type after CommentCount; the read order must
        // match the write order field for field.
        val readSerializable = parcel.readSerializable()
        // A null or non-NewsCategoryType value leaves type null rather than failing the read.
        if (readSerializable is NewsCategoryType) {
            type = readSerializable
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(Id)
        parcel.writeString(Title)
        parcel.writeStringList(CoverImgs)
        parcel.writeString(PublishTime)
        parcel.writeString(PublishTimeStr)
        parcel.writeString(AuthorName)
        parcel.writeString(AuthorHeaderImgUrl)
        parcel.writeLong(ReadCount)
        parcel.writeLong(CommentCount)
        parcel.writeSerializable(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rows count as equal when Id matches, whatever their other fields, so list lookups and
     * removals go by Id.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is NewsArticleRowDTO && (other as? NewsArticleRowDTO)?.Id == Id
    }

    companion object CREATOR : Parcelable.Creator<NewsArticleRowDTO> {
        override fun createFromParcel(parcel: Parcel): NewsArticleRowDTO {
            return NewsArticleRowDTO(parcel)
        }

        override fun newArray(size: Int): Array<NewsArticleRowDTO?> {
            return arrayOfNulls(size)
        }
    }

}
