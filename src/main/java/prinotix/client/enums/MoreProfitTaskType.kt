package prinotix.client.enums

/**
 * Two task types, lowercase on and off, with matching value strings.
 */
public enum class MoreProfitTaskType(public val value: String) {
    on("on"),
    off("off")
}
