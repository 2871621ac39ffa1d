/*
 * Two version-info states, each with a value string that equals its constant name exactly.
 */
package prinotix.client.enums

/**
 * App版本管理信息状态
 */
public enum class AppVersionInfoState(public val value: String) {
    Normal("Normal"),
    Deleted("Deleted"),
    ;
}
