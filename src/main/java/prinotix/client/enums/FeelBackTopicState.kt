/*
 * Three topic states whose values equal their constant names.
 */
package prinotix.client.enums

/**
 * 反馈主题状态
 */
public enum class FeelBackTopicState(public val value: String) {
    WaitingForReply("WaitingForReply"),
    Replied("Replied"),
    Deleted("Deleted"),
    ;
}
