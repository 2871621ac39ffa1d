package prinotix.client.enums

/**
 * Two show states whose value strings match their constant names exactly.
 */
public enum class ShowState(public val value: String) {
    Showing("Showing"),
    NotShow("NotShow")
}
