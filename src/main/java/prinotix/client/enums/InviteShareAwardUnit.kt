/*
 * Two award units whose string values equal their constant names.
 */
package prinotix.client.enums

/**
 * 邀请分享奖励计量单位
 */
public enum class InviteShareAwardUnit(public val value: String) {
    Rmb("Rmb"),
    Gold("Gold"),
    ;
}
