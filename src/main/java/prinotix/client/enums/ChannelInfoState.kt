/*
 * Two channel states whose string values equal their constant names.
 */
package prinotix.client.enums

/**
 * 渠道信息状态
 */
public enum class ChannelInfoState(public val value: String) {
    Normal("Normal"),
    Deleted("Deleted"),
    ;
}
