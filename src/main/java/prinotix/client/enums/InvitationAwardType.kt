/*
 * Two award kinds: GrandTotal is ordinal 0 and Continuation is ordinal 1.
 */
package prinotix.client.enums

/**
 * 奖励类型：累计奖励、连续奖励
 */
public enum class InvitationAwardType(public val value: String) {
    GrandTotal("GrandTotal"),
    Continuation("Continuation"),
    ;
}
