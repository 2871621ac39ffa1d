package prinotix.client.enums

/**
 * Two price units whose value strings match their constant names exactly.
 */
public enum class NoviceUserPriceUnit(public val value: String) {
    Rmb("Rmb"),
    Gold("Gold")
}
