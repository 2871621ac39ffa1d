/*
 * Three share states whose values equal their names, with Closed last at ordinal 2.
 */
package prinotix.client.enums

/**
 * 邀请分享状态
 */
public enum class InvitationShareState(public val value: String) {
    Normal("Normal"),
    Deleted("Deleted"),
    Closed("Closed"),
    ;
}
