package prinotix.client.enums

/**
 * Three user info states, each value string equal to its name.
 */
public enum class UserInfoState(public val value: String) {
    Normal("Normal"),
    Abnormal("Abnormal"),
    Freeze("Freeze")
}
