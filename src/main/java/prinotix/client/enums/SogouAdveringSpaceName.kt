package prinotix.client.enums

/**
 * Two space names, lowercase single and three, with matching value strings.
 */
public enum class SogouAdveringSpaceName(public val value: String) {
    single("single"),
    three("three")
}
