package prinotix.client.enums

/**
 * Three time units; each value string equals its constant name exactly.
 */
public enum class SameDayTaskTimeUnit(public val value: String) {
    Hour("Hour"),
    Minute("Minute"),
    Seconds("Seconds")
}
