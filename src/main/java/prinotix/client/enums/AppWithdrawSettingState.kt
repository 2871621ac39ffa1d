/*
 * Two setting states whose values repeat their names, so valueOf accepts either.
 */
package prinotix.client.enums

/**
 * Withdraw提现引导相关设置状态
 */
public enum class AppWithdrawSettingState(public val value: String) {
    Normal("Normal"),
    Deleted("Deleted"),
    ;
}
