package prinotix.client.enums

/**
 * Three sex types whose value strings match their constant names exactly.
 */
public enum class UserSexType(public val value: String) {
    Unknown("Unknown"),
    Male("Male"),
    Female("Female")
}
