/*
 * Two task statuses, each with a value string matching its name.
 */
package prinotix.client.enums

public enum class MorProfitTaskStatus(public val value: String) {
    Ready("Ready"),
    On("On")
}
