/*
 * Four topic kinds, each value equal to its name, with Other last at ordinal 3.
 */
package prinotix.client.enums

/**
 * 反馈主题类型
 */
public enum class FeelBackTopicType(public val value: String) {
    Task("Task"),
    Withdraw("Withdraw"),
    Invitation("Invitation"),
    Other("Other"),
    ;
}
