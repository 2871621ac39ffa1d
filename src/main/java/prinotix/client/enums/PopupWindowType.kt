package prinotix.client.enums

/**
 * Two popup window types, each value string matching its constant name.
 */
public enum class PopupWindowType(public val value: String) {
    ProupH5("ProupH5"),
    Native("Native")
}
