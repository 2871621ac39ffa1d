/*
 * Holds one row of a news list, filled by Gson from the JSON keys named in the annotations and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, with type last, because type is set only after
 * construction. Equality and hashing use only id.
 */
package news.client.models

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable
import news.client.enums.NewsCategoryType

/**
 * 资讯列表单行数据
 *
 */
data class NewsArticleRowDTO(@SerializedName("Id") val id : Long,
                             @SerializedName("Title") val title : String?,
                             @SerializedName("CoverImgs") val coverImgs: List<String>,
                             @SerializedName("PublishTime") val publishTime: String?,
                             @SerializedName("PublishTimeStr") val publishTimeStr: String?,
                             @SerializedName("AuthorName") val authorName: String?,
                             @SerializedName("AuthorHeaderImgUrl") val authorHeaderImgUrl: String?,
                             @SerializedName("ReadCount") val readCount: Long,
                             @SerializedName("CommentCount") val commentCount: Long) : Parcelable {

    /**
     * Declared outside the constructor, so copy() drops type and hashCode and toString ignore
     * it.
     */
    var type: NewsCategoryType? = null

    /**
     * A missing cover list in the parcel becomes an empty list, because coverImgs cannot be null.
     */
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
        // Read last because writeToParcel writes type after commentCount; the read order must
        // match the write order field for field.
        val readSerializable = parcel.readSerializable()
        // If null or any non-enum value was written, type stays null.
        if (readSerializable is NewsCategoryType) {
            type = readSerializable
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeStringList(coverImgs)
        parcel.writeString(publishTime)
        parcel.writeString(publishTimeStr)
        parcel.writeString(authorName)
        parcel.writeString(authorHeaderImgUrl)
        parcel.writeLong(readCount)
        parcel.writeLong(commentCount)
        // A null type is written as null and read back as null, leaving the field unset.
        parcel.writeSerializable(type)
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no file descriptors.
        return 0
    }

    /**
     * Rows count as equal when id matches, whatever their other fields, so list lookups and
     * removals go by id.
     */
    override fun equals(other: Any?): Boolean {
        // For example, two rows with id 5 but different titles are equal.
        return other != null && other is NewsArticleRowDTO && (other as? NewsArticleRowDTO)?.id == id
    }

    override fun hashCode(): Int {
        // Matches equals: rows with equal ids give equal hashes, so a HashSet keeps one row per
        // id.
        return id.hashCode()
    }

    /**
     * Android finds this Creator through the static field named CREATOR when it unparcels a row.
     */
    companion object CREATOR : Parcelable.Creator<NewsArticleRowDTO> {
        override fun createFromParcel(parcel: Parcel): NewsArticleRowDTO {
            return NewsArticleRowDTO(parcel)
        }

        override fun newArray(size: Int): Array<NewsArticleRowDTO?> {
            return arrayOfNulls(size)
        }
    }

}
