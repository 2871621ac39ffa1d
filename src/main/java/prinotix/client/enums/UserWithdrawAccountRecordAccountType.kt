package prinotix.client.enums

/**
 * Two withdraw account types, each value string equal to its name.
 */
public enum class UserWithdrawAccountRecordAccountType(public val value: String) {
    WeChat("WeChat"),
    Alipay("Alipay")
}
