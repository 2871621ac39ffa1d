package prinotix.client.enums

/**
 * Three recipient scopes whose value strings equal their constant names exactly.
 */
public enum class ToUserType(public val value: String) {
    SinglePerson("SinglePerson"),
    EveryOne("EveryOne"),
    UserGroup("UserGroup")
}
