package prinotix.client.enums

/**
 * Two reward article types, each value string equal to its name.
 */
public enum class RewardArticleType(public val value: String) {
    Article("Article"),
    Video("Video")
}
