package prinotix.client.enums

/**
 * Three problem type states whose value strings equal their constant names.
 */
public enum class ProblemTypeState(public val value: String) {
    Normal("Normal"),
    Hidden("Hidden"),
    Deleted("Deleted")
}
