/*
 * Three message states; each value string repeats its constant name exactly.
 */
package prinotix.client.enums

public enum class MessageState(public val value: String) {
    Normal("Normal"),
    Deleted("Deleted"),
    Sending("Sending")
}
