package prinotix.client.enums

/**
 * Three result states; each value string matches its constant name exactly.
 */
public enum class ResultState(public val value: String) {
    Error("Error"),
    Succeed("Succeed"),
    Exception("Exception")
}
