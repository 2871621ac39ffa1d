package news.client.models

import news.client.enums.NewsCategoryType

/**
 * Equality and hash use only Id, so two instances differing in any other field still count as
 * equal in sets and maps.
 */
data class NewsArticleDetailsDTO(
    val Comment: String?,
    val NewsCategory: NewsCategoryType,
    val Id: Long,
    val Title: String?,
    val CoverImgs: List<String>,
    val PublishTime: String?,
    val PublishTimeStr: String?,
    val AuthorName: String?,
    val AuthorHeaderImgUrl: String?,
    val ReadCount: Long,
    val CommentCount: Long
) {
    //相等与哈希只依据id
    override fun hashCode(): Int {
        // Long ids above Int range are truncated by toInt, so distinct ids may share a hash;
        // equals still compares the full Long.
        return Id.toInt()
    }

    override fun equals(other: Any?): Boolean {
        return (other != null && other is NewsArticleDetailsDTO && Id == other.Id)
    }

}
