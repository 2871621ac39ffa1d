/*
 * Three message classifications whose value strings equal their constant names exactly.
 */
package prinotix.client.enums

public enum class MessageClassification(public val value: String) {
    SysMessage("SysMessage"),
    HotActivity("HotActivity"),
    Other("Other")
}
