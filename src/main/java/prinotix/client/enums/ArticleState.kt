/*
 * Three article states whose string values are identical to their constant names.
 */
package prinotix.client.enums

/**
 * 文章状态
 */
public enum class ArticleState(public val value: String) {
    Show("Show"),
    NotShow("NotShow"),
    Deleted("Deleted"),
    ;
}
