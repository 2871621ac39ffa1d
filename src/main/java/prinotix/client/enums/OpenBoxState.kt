package prinotix.client.enums

/**
 * Four box-opening states, each value string matching its constant name.
 */
public enum class OpenBoxState(public val value: String) {
    TaskNotComplete("TaskNotComplete"),
    BoxLimit("BoxLimit"),
    NotOpenBoxTime("NotOpenBoxTime"),
    Success("Success")
}
