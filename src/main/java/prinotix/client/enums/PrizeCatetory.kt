package prinotix.client.enums

/**
 * Five prize categories; each value string equals its constant name exactly.
 */
public enum class PrizeCatetory(public val value: String) {
    Coins("Coins"),
    Cash("Cash"),
    Doublecard("Doublecard"),
    Nothing("Nothing"),
    Additionalrewards("Additionalrewards")
}
