package prinotix.client.enums

/**
 * Four prize category codes, each value string identical to its constant name.
 */
public enum class PrizeCatetoryType(public val value: String) {
    JB("JB"),
    XJ("XJ"),
    JBFBK("JBFBK"),
    BZJ("BZJ")
}
