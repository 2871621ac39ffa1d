/*
 * Two share locations whose values equal their constant names.
 */
package prinotix.client.enums

/**
 * 邀请分享所在地
 */
public enum class InvitationShareLocation(public val value: String) {
    InvitationShare("InvitationShare"),
    PoIncome("PoIncome"),
    ;
}
