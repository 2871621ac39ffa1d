package prinotix.client.enums

/**
 * Three time units whose value strings match the constant names as written.
 */
public enum class MoreProfitTimeUnitType(public val value: String) {
    Second("Second"),
    Minitue("Minitue"),
    Hour("Hour")
}
