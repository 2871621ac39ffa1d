/*
 * Two award kinds whose string values equal their constant names.
 */
package prinotix.client.enums

/**
 * 奖励类型
 */
public enum class AwardType(public val value: String) {
    Break("Break"),
    NotBreak("NotBreak"),
    ;
}
