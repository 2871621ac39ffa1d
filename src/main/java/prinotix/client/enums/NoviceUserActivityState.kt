package prinotix.client.enums

/**
 * Two activity states, each value string equal to its constant name.
 */
public enum class NoviceUserActivityState(public val value: String) {
    Normal("Normal"),
    Closed("Closed")
}
