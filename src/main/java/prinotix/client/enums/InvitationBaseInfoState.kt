/*
 * Three states, each value equal to its name, with Closed at ordinal 2.
 */
package prinotix.client.enums

/**
 * 邀请基础信息状态
 */
public enum class InvitationBaseInfoState(public val value: String) {
    Normal("Normal"),
    Deleted("Deleted"),
    Closed("Closed"),
    ;
}
