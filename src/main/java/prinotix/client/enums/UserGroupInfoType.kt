package prinotix.client.enums

/**
 * Two user group info types, each value string matching its name.
 */
public enum class UserGroupInfoType(public val value: String) {
    NormalType("NormalType"),
    AllUserType("AllUserType")
}
