package prinotix.client.enums

/**
 * Three status values, each value string equal to its constant name.
 */
public enum class StatusSummary(public val value: String) {
    Normal("Normal"),
    Disable("Disable"),
    Deleted("Deleted")
}
