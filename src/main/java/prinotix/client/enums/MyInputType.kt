package prinotix.client.enums

/**
 * Five input kinds, each carrying a value string equal to its name.
 */
public enum class MyInputType(public val value: String) {
    Text("Text"),
    Date("Date"),
    Select("Select"),
    Check("Check"),
    Radio("Radio")
}
