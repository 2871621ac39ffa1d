package news.client.models

import com.google.gson.annotations.SerializedName

import news.client.enums.NewsCategoryType

/**
 * Equality and hash use only id, so two instances differing in any other field still count as
 * equal in sets and maps.
 */
data class NewsArticleDetailsDTO(
    @SerializedName("Comment") val comment: String?,
    @SerializedName("NewsCategory") val newsCategory: NewsCategoryType,
    @SerializedName("Id") val id: Long,
    @SerializedName("Title") val title: String?,
    @SerializedName("CoverImgs") val coverImgs: List<String>,
    @SerializedName("PublishTime") val publishTime: String?,
    @SerializedName("PublishTimeStr") val publishTimeStr: String?,
    @SerializedName("AuthorName") val authorName: String?,
    @SerializedName("AuthorHeaderImgUrl") val authorHeaderImgUrl: String?,
    @SerializedName("ReadCount") val readCount: Long,
    @SerializedName("CommentCount") val commentCount: Long
) {
    //相等与哈希只依据id
    override fun hashCode(): Int {
        // Long ids above Int range are truncated by toInt, so distinct ids may share a hash;
        // equals still compares the full Long.
        return id.toInt()
    }

    override fun equals(other: Any?): Boolean {
        return (other != null && other is NewsArticleDetailsDTO && id == other.id)
    }

}
