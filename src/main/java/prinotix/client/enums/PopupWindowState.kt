package prinotix.client.enums

/**
 * Two popup visibility states whose value strings match their constant names.
 */
public enum class PopupWindowState(public val value: String) {
    Show("Show"),
    NotShow("NotShow")
}
